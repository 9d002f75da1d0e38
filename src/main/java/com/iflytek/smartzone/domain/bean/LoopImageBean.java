/*
 * Loop image entry holding an image path, link and name; both its request path and its list result
 * type are fixed and do not depend on any selector.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class LoopImageBean extends BaseBean {

    public String id;
    public String path;
    public String linkUrl;
    public String name;

    @Override
    public Type getClassType() {
        return new TypeToken<List<LoopImageBean>>(){}.getType();
    }

    @Override
    public String getPath() {
        return "NAFC0101";
    }
}
