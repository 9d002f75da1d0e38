/*
 * One row of the PLUGIN table, as built by PluginLoader queries. checkSqlPluginInfo compares its
 * id, package name and path against a freshly read summary to decide whether the record still
 * fits.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 数据库中记录的已安装插件
 */
public class PluginSqlInfo {
	private String pluginId;
	private String packageName;
	private String pluginPath;
	private int pluignState;

	public PluginSqlInfo(String pluginId, String packageName, String pluginPath, int pluignState) {
		this.pluginId = pluginId;
		this.packageName = packageName;
		this.pluginPath = pluginPath;
		this.pluignState = pluignState;
	}

	public String getPluginId() {
		return pluginId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPluginPath() {
		return pluginPath;
	}

	public int getPluignState() {
		return pluignState;
	}
}
