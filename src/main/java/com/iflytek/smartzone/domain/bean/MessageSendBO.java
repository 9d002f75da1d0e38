/*
 * Send-message request with no fields of its own; the reply is parsed as a plain String from a
 * fixed path.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

/**
 * 发送私信
 */
public class MessageSendBO extends BaseBean {

	@Override
	public Type getClassType() {
		return new TypeToken<String>(){}.getType();
	}

	@Override
	public String getPath() {
		return "fd657479e3144b7c8b3b6ef844b10acb";
	}
}
