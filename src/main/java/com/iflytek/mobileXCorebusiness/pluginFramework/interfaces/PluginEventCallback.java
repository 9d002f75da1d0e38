package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件事件回调（主线程）。event：1000 安装，1001 启动，1002 停止，1003 卸载，1004 加载；
 * errorCode：32768 成功，其它为失败原因
 */
public interface PluginEventCallback {

	/**
	 * Called from NoticeHandler on the main thread, and never for a null callback.
	 */
	void onPluginEvent(int event, int errorCode, String pluginId);
}
