/*
 * Serializable record of one zone entry made of ten string fields and two int fields, each with a
 * plain getter and setter and no other logic.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

public class ZoneNameBean implements Serializable {
	private String communityId;
	private String dm;
	/**
	 * The two int fields default to 0 when never set, while the string fields default to null; an
	 * unset isAttention reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int fans;
	private String id;
	private String id3;
	private String id4;
	private int isAttention;
	/**
	 * Unlike isAttention, which is an int, isDefault is stored as a string, so the two flags have
	 * to be read and compared differently.
	 */
	private String isDefault;
	private String mc;
	private String mc3;
	private String mc4;
	private String sjdm;

	public String getCommunityId() {
		return this.communityId;
	}

	public String getDm() {
		return this.dm;
	}

	public int getFans() {
		return this.fans;
	}

	public String getId() {
		return this.id;
	}

	public String getId3() {
		return this.id3;
	}

	public String getId4() {
		return this.id4;
	}

	public int getIsAttention() {
		return this.isAttention;
	}

	public String getIsDefault() {
		return this.isDefault;
	}

	public String getMc() {
		return this.mc;
	}

	public String getMc3() {
		return this.mc3;
	}

	public String getMc4() {
		return this.mc4;
	}

	public String getSjdm() {
		return this.sjdm;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId3(String id3) {
		this.id3 = id3;
	}

	public void setId4(String id4) {
		this.id4 = id4;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public void setMc3(String mc3) {
		this.mc3 = mc3;
	}

	public void setMc4(String mc4) {
		this.mc4 = mc4;
	}

	public void setSjdm(String sjdm) {
		this.sjdm = sjdm;
	}
}
