package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 网络插件更新检查的监听
 */
public interface PluginNetUpdateListener {
}
