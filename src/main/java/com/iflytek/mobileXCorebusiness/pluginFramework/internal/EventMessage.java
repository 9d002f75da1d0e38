/*
 * Carries one operation result and its callback. NoticeHandler recognizes it by type and invokes
 * the callback on the main thread when the callback is non-null.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback;

/**
 * 插件事件通知：安装、启动、停止、卸载、加载的结果
 */
final class EventMessage {
	final PluginManagerImpl manager;
	int event;
	int errorCode;
	String pluginId;
	PluginEventCallback callback;

	EventMessage(PluginManagerImpl manager) {
		this.manager = manager;
	}
}
