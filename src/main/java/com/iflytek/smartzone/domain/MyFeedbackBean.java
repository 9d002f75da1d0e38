/*
 * Holds one of the user's feedback entries: id, question text, creation time and reply status, all
 * as strings.
 */
package com.iflytek.smartzone.domain;

public class MyFeedbackBean {

	private String createTime;
	private String id;
	private String questionContent;
	/**
	 * Reply status is a string code, and this class defines none of its values.
	 */
	private String replyStatus;
	public String getCreateTime() {
		return createTime;
	}
	public String getId() {
		return id;
	}
	public String getQuestionContent() {
		return questionContent;
	}
	public String getReplyStatus() {
		return replyStatus;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}
	public void setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
	}
}
