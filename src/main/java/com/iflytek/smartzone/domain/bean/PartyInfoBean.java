/*
 * Personal party profile record, covering status, team, education, nation, specialty, work unit,
 * branch and join time; under selector 1 it is fetched and parsed as a single object, not a list.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class PartyInfoBean extends BaseBean {

    public static final int WHICH_PATH_FOR_PARTYINFO = 1;

    public String id;
    public String state;//个人状态
    public String partyTeam;//所在党组
    public String education;//学历
    public String nation;//民族
    public String specialty;//专长
    public String workUnit;//工作单位
    public String partyBranch;//所在支部
    public String joinPartyTime;//入党时间

    @Override
    public Type getClassType() {
        return new TypeToken<PartyInfoBean>() {
        }.getType();
    }

    @Override
    public String getPath() {
        // Selector values other than 1 give a null path, though getClassType still returns the
        // single-object type.
        if(getWhitchPath() == WHICH_PATH_FOR_PARTYINFO)
            return "PARTY1003";
        else
            return null;
    }
}
