/*
 * Entry for a circle head image, requested with a fixed code and parsed as a list of these;
 * isChecked is a boxed Boolean that starts as false, not null.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class CircleHeadImgBean extends BaseBean {
    public String name;
    public String imgUrlSquare;
    public String id;
    public String imgUrlCircular;
    public String url;
    public Boolean isChecked = false;

    @Override
    public Type getClassType() {
        return new TypeToken<List<CircleHeadImgBean>>() {
        }.getType();
    }

    @Override
    public String getPath() {
        return "NAFC0716";
    }
}
