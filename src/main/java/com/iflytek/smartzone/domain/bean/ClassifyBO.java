/*
 * Category list and detail record. Selectors 0 and 1 both parse a list of these under different
 * request codes, selector 2 parses one record, and any other selector gets null.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 官宣 分类 队列以及详情信息
 */
public class ClassifyBO extends BaseBean{

    public static final int WHITCH_PATH_FOR_LIST = 0;
    public static final int WHITCH_PATH_FOR_ATTENTION_LIST = 1;
    public static final int WHITCH_PATH_FOR_INFO = 2;


    public String id;
    public String name;
    public String remark;
    public String imgUrlSquare;
    public String imgUrlCircular;
    public String imgUrl;
    /**
     * Counts are kept as strings here, not ints.
     */
    public String followCount;
    public String blogCount;
    // "1" 表示已关注
    public String isFollow="1";


    public String labCount;

    @Override
    public Type getClassType() {
        if (getWhitchPath() == WHITCH_PATH_FOR_LIST||getWhitchPath() == WHITCH_PATH_FOR_ATTENTION_LIST) {

            return new TypeToken<List<ClassifyBO>>() {
            }.getType();
        } else if (getWhitchPath() == WHITCH_PATH_FOR_INFO) {

            return new TypeToken<ClassifyBO>() {
            }.getType();
        }
        return null;
    }

    @Override
    public String getPath() {
        return getWhitchPath() == WHITCH_PATH_FOR_LIST ? "NAFC0715" :
                getWhitchPath() == WHITCH_PATH_FOR_ATTENTION_LIST ? "NAFC0907" :
                        getWhitchPath() == WHITCH_PATH_FOR_INFO ? "NAFC0706" : null;
    }

    /**
     * Exact match on "1": null, "0" or any other text reads as not followed. Because isFollow
     * starts as "1", an object made by the constructor reports followed until the field is set
     * otherwise.
     */
    public boolean isFollowed() {
        return "1".equals(isFollow);
    }

}
