/*
 * Plugin id and version as strings, exposed to the internal package through package-private
 * getters.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * 服务端的插件信息
 */
class NetPlugin {
	private String pluginId;
	private String version;

	String getPluginId() {
		return pluginId;
	}

	String getVersion() {
		return version;
	}
}
