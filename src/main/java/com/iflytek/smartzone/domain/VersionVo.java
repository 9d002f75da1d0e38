/*
 * Carries the result of a version check: code, name, change notes, download location, package name
 * and size, and a force-update flag. Every value is a string with a plain getter and setter, and
 * the class implements Serializable.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

/**
 * 
 * @描述：检查版本
 */
public class VersionVo implements Serializable {
	/**
	 * Held as a string, so comparing it with an installed version needs a numeric parse; a plain
	 * string comparison would put "10" before "9".
	 */
	private String versionCode; // 版本CODE
	private String versionName; // 版本名称
	private String versionContent; // 更新内容
	private String downloadUrl; // 下载URL地址
	private String apkName; // APK名称
	private String apkSize; // APK大小
	private String forceUpdate; // 强制更新

	public String getApkName() {
		return apkName;
	}

	public String getApkSize() {
		return apkSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionContent() {
		return versionContent;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionContent(String versionContent) {
		this.versionContent = versionContent;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
