/*
 * Describes one activity record between an operating user and an operated user, such as a comment
 * or a follow. It also holds the object involved, the community, the dates, the comment text and a
 * state flag. It is Serializable with the serial warning suppressed, so no serialVersionUID is
 * fixed. All fields except operationType are Strings, including the coded objectType and state
 * values, so compare them with string equality against codes such as "0" or "1".
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

/**
 * 应用后台bean
 */

@SuppressWarnings("serial")
public class Operation implements Serializable {
	private String id; 
	private String appCode;
	private String date;//日期 
	private String community;//社区 
	private String operationDate;//评论时间 
	private String objectType;//对象类型 0:帖子 2:群号 1:用户名 
	private String operatedUserId;//被评论人uid 
	private String commentContent;//评论内容 
	private String objectName;//对象名 
	private String operatingUserName;//评论人nickName 
	private String ownerUserId;//账号持有人uid 
	private String operatingUserId;//话题发布人uid 
	private String operatedUserName;//话题发布人nickName 
	/**
	 * One field serves both the follow meaning and the like meaning noted above, and nothing in
	 * this class ties it to operationType or objectType.
	 */
	private String state;//新增关注数据状态 状态：0否 1是（赞状态是1为已赞）
	/**
	 * Operation kind as a primitive int, 0 unless set; this class defines no codes for it.
	 */
	private int operationType;
	public String getAppCode() {
		return appCode;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public String getCommunity() {
		return community;
	}
	public String getDate() {
		return date;
	}
	public String getId() {
		return id;
	}
	public String getObjectName() {
		return objectName;
	}
	public String getObjectType() {
		return objectType;
	}
	public String getOperatedUserId() {
		return operatedUserId;
	}
	public String getOperatedUserName() {
		return operatedUserName;
	}
	public String getOperatingUserId() {
		return operatingUserId;
	}
	public String getOperatingUserName() {
		return operatingUserName;
	}
	public String getOperationDate() {
		return operationDate;
	}
	public int getOperationType() {
		return operationType;
	}
	public String getOwnerUserId() {
		return ownerUserId;
	}
	public String getState() {
		return state;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public void setOperatedUserId(String operatedUserId) {
		this.operatedUserId = operatedUserId;
	}
	public void setOperatedUserName(String operatedUserName) {
		this.operatedUserName = operatedUserName;
	}
	public void setOperatingUserId(String operatingUserId) {
		this.operatingUserId = operatingUserId;
	}
	public void setOperatingUserName(String operatingUserName) {
		this.operatingUserName = operatingUserName;
	}
	public void setOperationDate(String operationDate) {
		this.operationDate = operationDate;
	}
	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}
	public void setState(String state) {
		this.state = state;
	}
	
}
