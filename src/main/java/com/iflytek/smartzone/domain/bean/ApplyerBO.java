/*
 * One membership applicant held in public fields; both overrides return null, so it has no request
 * code or parse type of its own and appears as the element type of ApplyerRowBO.rows.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

/**
 * 成员申请 单个人员
 */
public class ApplyerBO extends BaseBean {
    public static final int WHITCH_PATH_FOR_APPLYER = 0;
    public String userId;
    public String userName;
    public String userPhone;
    public String applyTime;
    public String remark;

    @Override
    public Type getClassType() {

        return null;
    }

    @Override
    public String getPath() {

        return null;
    }
}
