/*
 * One page of membership applicants: paging counters plus the rows of ApplyerBO entries.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 成员申请 人员列表
 */
public class ApplyerRowBO extends BaseBean {
    public static final int WHITCH_PATH_FOR_APPLYER = 0;

    public int totalRows;
    public int totalPages;
    public int currentPage;
    public int pageSize;

    public List<ApplyerBO> rows;


    @Override
    public String getPath() {
        // Only path selector 0 maps to a request code and a parse type; any other value yields
        // null from both. The timeout below is 5000 whatever the path.
        return getWhitchPath() == WHITCH_PATH_FOR_APPLYER ? "NAFC0803" : null;
    }

    @Override
    public Type getClassType() {
        if (getWhitchPath() == WHITCH_PATH_FOR_APPLYER) {
            return new TypeToken<ApplyerRowBO>() {
            }.getType();
        }
        return null;
    }

    @Override
    public int getTimeOut() {
        return 5000;
    }
}
