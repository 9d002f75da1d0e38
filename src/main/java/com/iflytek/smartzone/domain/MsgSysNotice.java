/*
 * A system notice that exposes only getters. Every field is a string, including the "1" flag in
 * isAction and the compact yyyyMMddHHmmss time, so callers compare and parse them as text.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

/**
 * 系统通知
 */
public class MsgSysNotice implements Serializable {
	/**
	 * A fixed version id keeps copies serialized earlier readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	/** 发布者 */
	private String sender;
	/** 发布时间 yyyyMMddHHmmss */
	private String createTime;
	/** 是否可跳转 1:是 */
	private String isAction;
	/** 跳转的Activity全名 */
	private String actionActivity;
	/** 跳转参数 json */
	private String actionParam;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSender() {
		return sender;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getIsAction() {
		return isAction;
	}

	public String getActionActivity() {
		return actionActivity;
	}

	public String getActionParam() {
		return actionParam;
	}
}
