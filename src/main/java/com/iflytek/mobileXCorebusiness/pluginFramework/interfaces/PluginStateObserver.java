/*
 * Receives state changes that NoticeHandler relays on the main looper.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件状态观察者（主线程），isStarted 表示插件当前是否已启动
 */
public interface PluginStateObserver {

	void onPluginStateChanged(int event, IPlugin plugin, boolean isStarted);
}
