/*
 * Summarises one chat conversation: the two participant ids, the last message's text, sender and
 * time, a nickName and photoUrl, and an unread counter. It can be built empty or from a single
 * MsgChatDetail, which seeds the summary from that message.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

public class MsgChat implements Serializable {
	private static final long serialVersionUID = 7892024095237850858L;
	private String id;
	private String userTo;
	private String userFrom;
	private String lastContent;
	private String lastUser;
	private String lastTime;
	
	private String nickName = "";
	private String photoUrl = "";
	/**
	 * Boxed Long: null after the no-arg constructor and 1 after building from a message.
	 */
	private Long unreadCount;
	
	

	public MsgChat() {
		super();
	}

	/**
	 * Copies content, createTime, userFrom and userTo from the message, uses userFrom as both
	 * lastUser and userFrom, and sets unreadCount to 1. id stays null, and nickName and photoUrl
	 * keep "". For example, a message from A to B reading hi gives lastUser A, userFrom A, userTo
	 * B and lastContent hi. A null detail throws NullPointerException.
	 */
	public MsgChat(MsgChatDetail detail) {
		super();
		this.lastContent = detail.getContent();
		this.lastTime = detail.getCreateTime();
		this.lastUser = detail.getUserFrom();
		this.userFrom = detail.getUserFrom();
		this.userTo = detail.getUserTo();
		this.unreadCount = 1L;
	}

	public String getId() {
		return id;
	}

	public String getLastContent() {
		return lastContent;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getLastUser() {
		return lastUser;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public Long getUnreadCount() {
		return unreadCount;
	}

	public String getUserFrom() {
		return userFrom;
	}

	public String getUserTo() {
		return userTo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setUnreadCount(Long unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setUserFrom(String userFrom) {
		this.userFrom = userFrom;
	}

	public void setUserTo(String userTo) {
		this.userTo = userTo;
	}

}
