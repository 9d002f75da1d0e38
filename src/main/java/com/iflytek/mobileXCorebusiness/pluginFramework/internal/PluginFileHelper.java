/*
 * Computes install locations under the app's files directory and checks free ROM space. Both path
 * helpers read PluginManagerImpl's static context, which must already be set.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.base.environment.Environment;

import java.io.File;

/**
 * 插件安装位置与空间
 */
final class PluginFileHelper {
	/** 安装插件至少需要的ROM剩余空间，单位M */
	private static final long MIN_ROM_SPACE = 10;

	private PluginFileHelper() {
	}

	static boolean isRomAvailSpaceEnough() {
		// Compares the value from Environment with 10; the units are whatever getRomAvailableSize
		// reports.
		return Environment.getRomAvailableSize() >= MIN_ROM_SPACE;
	}

	/** html插件解压目录 */
	static String getHtmlInstallPath(String pluginId) {
		return new File(PluginManagerImpl.mContext.getFilesDir(), "plugins/html/" + pluginId).getPath();
	}

	/** 宿主插件包的安装位置 */
	static String getRomInstallPath(String pluginId) {
		// For id abc this gives filesDir/plugins/abc.zip, whereas html plugins get the directory
		// filesDir/plugins/html/abc.
		return new File(PluginManagerImpl.mContext.getFilesDir(), "plugins/" + pluginId + ".zip").getPath();
	}
}
