/*
 * Chat message list response parsed as this wrapper type, with entries in result; its path is a
 * fixed opaque identifier rather than one chosen by a selector.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class MessageChatListBO extends BaseBean {
    public List<SendLetterBean> result;

    @Override
    public Type getClassType() {
        return new TypeToken<MessageChatListBO>() {}.getType();
    }

    @Override
    public String getPath() {
        return "6bb7338ea3e44c72853b1415853ac1f0";
    }
}
