/*
 * Runs plugin operations on the looper it is given, turning each message code into one
 * PluginManagerImpl process call. Only the first entry of pluginTypeList is used as the plugin
 * type; an absent or empty list gives null. Messages whose obj is null are ignored.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 插件处理线程：安装、卸载、启动、停止、加载等在此线程执行
 */
final class PluginHandler extends Handler {
	private final PluginManagerImpl manager;

	PluginHandler(PluginManagerImpl manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		PluginMessage pluginMessage = (PluginMessage) msg.obj;
		if (pluginMessage == null) {
			return;
		}
		String pluginType = pluginMessage.pluginTypeList == null || pluginMessage.pluginTypeList.isEmpty()
				? null : pluginMessage.pluginTypeList.get(0);
		switch (msg.what) {
		case 1:		//安装
			manager.processInstallPlugin(pluginMessage.pluginPath, pluginType, pluginMessage.callback);
			break;
		case 2:		//卸载
			manager.processDeletePlugin(pluginType, pluginMessage.callback);
			break;
		case 3:		//启动
			manager.processStartPlugin(pluginType, pluginMessage.callback);
			break;
		case 4:		//停止
			manager.processStopPlugin(pluginType, pluginMessage.callback);
			break;
		case 6:		//apk插件安装
			manager.processAppInstallEvent(pluginMessage.packageName);
			break;
		case 7:		//apk插件删除
			manager.processApkDelete(pluginMessage.packageName);
			break;
		case 9:		//加载
			manager.processLoadPlugins(pluginMessage.callback);
			break;
		case 11:	//安装已存在的apk插件
			manager.processInstallExistApkPlugin(pluginMessage.packageName, pluginType, pluginMessage.callback);
			break;
		// Unlisted codes, including 5, fall through with no action, so a posted network check does
		// nothing here.
		default:	//5 网络检查：PluginManagerImpl 中未实现
			break;
		}
	}
}
