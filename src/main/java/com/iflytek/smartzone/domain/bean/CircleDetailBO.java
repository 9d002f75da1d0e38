/*
 * Circle details used for sharing and for four circle actions chosen by the path selector:
 * dissolve, exit, detail and a first-time request. Only the detail path parses the response, into
 * this class; the other three send a request code but have no parse type. For sharing, remark
 * serves as both title and description, and url serves as the link.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;

import java.lang.reflect.Type;

public class CircleDetailBO extends ShareBean {
    public String id;
    public String remark;
    public String imgUrl;
    public String name;
    public String state;
    public String isFirstTime;
    public String url;
    public int userCount;
    public String isJoin;
    public String labelUserId;
    public String labelUserName;
    public static final int PATH_FOR_DISSOLVE_CIRCLE = 1;
    public static final int PATH_FOR_EXIT_CIRCLE = 2;
    public static final int PATH_FOR_CIRCLE_DETAIL = 3;
    public static final int PATH_FOR_FIRST_TIME = 4;


    @Override
    public String getDesc() {
        return StringUtils.isNotBlank(remark)?remark:"";
    }

    @Override
    public String getImgUrl() {
        // Blank or null values become "", so these share getters never return null.
        return StringUtils.isNotBlank(imgUrl)?imgUrl:"";
    }

    @Override
    public String getLinkUrl() {
        return StringUtils.isNotBlank(url)?url:"";
    }

    @Override
    public String getTitle() {
        return StringUtils.isNotBlank(remark)?remark:"";
    }

    @Override
    public String getPath() {
        // Selector 2 gives "NAFC0714", and any value outside 1 to 4 gives null.
        return getWhitchPath() == PATH_FOR_DISSOLVE_CIRCLE ? "NAFC0719" :
                getWhitchPath() == PATH_FOR_EXIT_CIRCLE ? "NAFC0714" :
                        getWhitchPath() == PATH_FOR_CIRCLE_DETAIL ? "NAFC0708" :
                                getWhitchPath() == PATH_FOR_FIRST_TIME ? "NAFC0726" : null;
    }

    @Override
    public Type getClassType() {
        return getWhitchPath() == PATH_FOR_CIRCLE_DETAIL ? new TypeToken< CircleDetailBO >() {
        }.getType() : null;
    }
}
