/*
 * Carries a single public PRI string; the request code and the parse type, this class itself, stay
 * the same whatever the path selector holds.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class ChatListPortraitBO extends BaseBean {
    public String PRI;

    @Override
    public Type getClassType() {
        return new TypeToken<ChatListPortraitBO>() {
        }.getType();
    }

    @Override
    public String getPath() {
        return "S4025";
    }
}
