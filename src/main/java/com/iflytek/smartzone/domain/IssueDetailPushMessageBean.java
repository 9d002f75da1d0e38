package com.iflytek.smartzone.domain;

/**
 * 推送消息跳转到反馈或问题详情的参数
 */
public class IssueDetailPushMessageBean {
	private String id;
	private String type;//feedback 反馈, question 问题

	/**
	 * There are no setters, so an instance built with new has both fields null.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Expected values are "feedback" or "question". Compare them as strings.
	 */
	public String getType() {
		return type;
	}
}
