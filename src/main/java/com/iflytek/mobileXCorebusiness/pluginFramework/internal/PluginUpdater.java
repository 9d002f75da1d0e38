package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * 插件网络更新（网络检查未实现）
 */
final class PluginUpdater {
}
