/*
 * Holds the detail of one asked question: the question text and the reply text, each with its own
 * list of IssueDetailImageBean attachments. The setters keep the list reference they are given
 * without copying it, so later changes to that list show through the getters. All four fields stay
 * null until they are set.
 */
package com.iflytek.smartzone.domain;

import java.util.List;

/**
 * 我的提问详情
 */
public class IssueDetailBean {
	private List<IssueDetailImageBean> questionAttachmentList;//问题附件
	private List<IssueDetailImageBean> replayAttachmentList;//回复附件
	private String questionContent;//问题 
	private String replyContent;//回复内容 
	public List<IssueDetailImageBean> getQuestionAttachmentList() {
		return questionAttachmentList;
	}
	public String getQuestionContent() {
		return questionContent;
	}
	public List<IssueDetailImageBean> getReplayAttachmentList() {
		return replayAttachmentList;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setQuestionAttachmentList(
			List<IssueDetailImageBean> questionAttachmentList) {
		this.questionAttachmentList = questionAttachmentList;
	}
	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}
	public void setReplayAttachmentList(
			List<IssueDetailImageBean> replayAttachmentList) {
		this.replayAttachmentList = replayAttachmentList;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
