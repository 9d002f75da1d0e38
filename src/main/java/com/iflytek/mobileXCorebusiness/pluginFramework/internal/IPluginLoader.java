package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * 插件加载常量
 */
interface IPluginLoader {
	/** 进入apk插件时传给插件的参数 */
	String PLUGIN_PARAMS = "plugin_params";
}
