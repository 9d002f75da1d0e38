/*
 * Identity and location of a plugin. readPluginInfo fills it from plugin.ini and derives
 * installPath from id and packageName. Apk plugins instead use their package name as id and their
 * versionCode as version, with null entry type and path.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件概要：plugin.ini 中的 id、version、packageName、entryType，以及安装路径
 */
public class PluginSummary {
	private String id;
	/**
	 * Zero when the ini value is missing or not an integer; checkPluginVersion rejects such
	 * plugins.
	 */
	private int version;
	private String packageName;
	private String entryType;
	private String installPath;

	public PluginSummary(String id, int version, String packageName, String entryType, String installPath) {
		this.id = id;
		this.version = version;
		this.packageName = packageName;
		this.entryType = entryType;
		this.installPath = installPath;
	}

	public String getId() {
		return id;
	}

	public int getVersion() {
		return version;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getEntryType() {
		return entryType;
	}

	public String getInstallPath() {
		return installPath;
	}
}
