/*
 * Parameters for one worker-thread request. PluginHandler reads pluginPath, the first
 * pluginTypeList entry, packageName and callback according to the message code.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginNetUpdateListener;

import java.util.List;

/**
 * 发给插件处理线程的消息
 */
final class PluginMessage {
	final PluginManagerImpl manager;
	PluginEventCallback callback;
	List<String> pluginTypeList;
	String pluginPath;
	PluginNetUpdateListener listener;
	String packageName;

	PluginMessage(PluginManagerImpl manager) {
		this.manager = manager;
	}
}
