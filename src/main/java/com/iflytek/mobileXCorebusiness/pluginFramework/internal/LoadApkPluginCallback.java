/*
 * Receives PluginLoader's lookup of a package's remote-action service entry.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.pm.ResolveInfo;

/**
 * apk插件入口查询结果，找不到时为null
 */
interface LoadApkPluginCallback {

	void pluginQueryCallback(ResolveInfo resolveInfo);
}
