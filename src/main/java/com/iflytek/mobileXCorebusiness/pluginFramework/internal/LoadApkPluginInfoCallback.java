/*
 * Receives PluginLoader's installed-apk info; not invoked when no service matches or the package
 * lookup fails.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;

/**
 * 已安装apk插件的信息
 */
interface LoadApkPluginInfoCallback {

	void ExecuteCallback(PluginInfo pluginInfo, String pluginId);
}
