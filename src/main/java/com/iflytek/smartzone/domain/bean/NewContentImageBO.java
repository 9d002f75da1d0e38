/*
 * Image upload result entry holding the resource URL path; the reply is parsed as a list of these
 * from a fixed path.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class NewContentImageBO extends BaseBean {
    public String resourcesUrlPath;

    /**
     * Gives 50000, a longer timeout than FriendBO's 20000; the unit is whatever the request layer
     * applies to getTimeOut.
     */
    @Override
    public int getTimeOut() {
        return 50000;
    }

    @Override
    public Type getClassType() {
        return new TypeToken<List<NewContentImageBO>>(){}.getType();
    }

    @Override
    public String getPath() {
        return "SQ0001";
    }

    @Override
    public String toString() {
        return "NewContentImageBO{" +
                "resourcesUrlPath='" + resourcesUrlPath + '\'' +
                '}';
    }
}
