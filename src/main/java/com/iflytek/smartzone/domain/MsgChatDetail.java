/*
 * Holds one chat message with sender, receiver, text, creation time, device source, remote IP and
 * an int type that starts at 0. MsgChat's message constructor reads only content, createTime,
 * userFrom and userTo; the other fields travel with the object but are not copied into the
 * summary.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

public class MsgChatDetail implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable as long as it stays
	 * unchanged. Change it only when compatibility with earlier serialized data must break.
	 */
	private static final long serialVersionUID = 3410565275684156915L;
	private String id;
	private String userFrom;
	private String userTo;
	private String content;
	private String deviceSource;
	private String createTime;
	private String remoteIp;
	private int type = 0;

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDeviceSource() {
		return deviceSource;
	}

	public String getId() {
		return id;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public int getType() {
		return type;
	}

	public String getUserFrom() {
		return userFrom;
	}

	public String getUserTo() {
		return userTo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDeviceSource(String deviceSource) {
		this.deviceSource = deviceSource;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserFrom(String userFrom) {
		this.userFrom = userFrom;
	}

	public void setUserTo(String userTo) {
		this.userTo = userTo;
	}

}
