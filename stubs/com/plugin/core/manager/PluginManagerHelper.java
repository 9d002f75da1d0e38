package com.plugin.core.manager;

import com.plugin.core.PluginLoader;

/**
 * Replacement for the plugin framework's com.plugin.core.manager.PluginManagerHelper (the decompiled app's
 * com.plugin.core.manager.e): installs a plugin package file, removes one plugin or all, through PluginLoader's
 * folder and record (see PluginLoader).
 */
public class PluginManagerHelper {

	/**
	 * 安装插件包：包名和版本取自包里的清单
	 */
	public static boolean installPlugin(String srcFile) {
		return PluginLoader.installPackage(srcFile);
	}

	public static void remove(String packageName) {
		PluginLoader.removePlugin(packageName);
	}

	/** 清除全部插件 */
	public static void removeAll() {
		PluginLoader.removeAllPlugins();
	}
}
