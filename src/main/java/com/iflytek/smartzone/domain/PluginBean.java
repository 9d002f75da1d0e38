/*
 * Reply of a plugin version check, with getters only. Every field is a string, including the size,
 * the version and both flag fields. Callers therefore compare text values such as "0" and "1"
 * rather than numbers, and parse the semicolon-separated update notes themselves.
 */
package com.iflytek.smartzone.domain;

/**
 * 插件版本信息(版本校验的返回)
 */
public class PluginBean {
	/** 应用编码 */
	private String appCode;
	private String appName;
	/** 安装包大小 */
	private String appSize;
	/** 更新说明，以分号分隔 */
	private String appUpdateInfo;
	/** 下载地址 */
	private String appUrl;
	/** 版本号 */
	private String appVersion;
	private String appVersionName;
	/** 下载方式：0 wifi下静默下载 */
	private String downloadWay;
	/** 强制更新：1 是 */
	private String forceUpdateFlag;

	public String getAppCode() {
		return appCode;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getAppUpdateInfo() {
		return appUpdateInfo;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getDownloadWay() {
		return downloadWay;
	}

	public String getForceUpdateFlag() {
		return forceUpdateFlag;
	}
}
