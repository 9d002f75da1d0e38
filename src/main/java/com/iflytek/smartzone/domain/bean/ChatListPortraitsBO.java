/*
 * Has no fields of its own; its request uses a fixed path string, and the response is parsed as a
 * plain String rather than into this class.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class ChatListPortraitsBO extends BaseBean {
    
    @Override
    public Type getClassType() {
        return new TypeToken<String>() {
        }.getType();
    }
    
    @Override
    public String getPath() {
        return"ae1655e017a4443589c15bd7435cb923";
    }
}
