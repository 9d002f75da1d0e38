/*
 * Describes another user for follow recommendations: identity, avatar URL, community, follower and
 * following counts, and whether the follow is mutual. It is Serializable with the serial warning
 * suppressed, so no serialVersionUID is declared and the runtime computes one from the class
 * shape.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

/**
 * 关注推荐bean（其他用户信息）
 */

@SuppressWarnings("serial")
public class Follow implements Serializable {
	private String userName;//用户名 
	/**
	 * The counts are primitive ints and read as 0 when never set.
	 */
	private int fansCount;//粉丝数 
	private int followUserCount;//该用户关注的人数 
	private String userId;//用户id 
	private int followGroupCount;//该用户关注的群数 
	private String userImageurl;//用户头像url 
	/**
	 * Accessors use the boolean bean pattern, isMutual() and setIsMutual(boolean). The field here
	 * is a real boolean, unlike the String isMutual in OtherFollow.
	 */
	private boolean isMutual; //是否互相关注 
	private String community;
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getUserName() {
		return userName;
	}
	public int getFansCount() {
		return fansCount;
	}
	public int getFollowUserCount() {
		return followUserCount;
	}
	public String getUserId() {
		return userId;
	}
	public int getFollowGroupCount() {
		return followGroupCount;
	}
	public String getUserImageurl() {
		return userImageurl;
	}
	public boolean isMutual() {
		return isMutual;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public void setFollowUserCount(int followUserCount) {
		this.followUserCount = followUserCount;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setFollowGroupCount(int followGroupCount) {
		this.followGroupCount = followGroupCount;
	}
	public void setUserImageurl(String userImageurl) {
		this.userImageurl = userImageurl;
	}
	public void setIsMutual(boolean isMutual) {
		this.isMutual = isMutual;
	}
	
}
