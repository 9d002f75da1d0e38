/*
 * Holds one state-change event and its plugin; the started flag travels separately in the
 * message's arg1.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;

/**
 * 插件状态变化，通知给注册的观察者
 */
final class NoticeObserver {
	final PluginManagerImpl manager;
	int event;
	IPlugin plugin;

	NoticeObserver(PluginManagerImpl manager) {
		this.manager = manager;
	}
}
