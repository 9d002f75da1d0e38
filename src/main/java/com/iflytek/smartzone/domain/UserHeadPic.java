/*
 * A read-only pair of nickname and avatar address; this class has no setters.
 */
package com.iflytek.smartzone.domain;

/**
 * 用户昵称与头像
 */
public class UserHeadPic {
	private String nickName;//昵称
	private String photoUrl;//头像url

	public String getNickName() {
		return nickName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}
}
