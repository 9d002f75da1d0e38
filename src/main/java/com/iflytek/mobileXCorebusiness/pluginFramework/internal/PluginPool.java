package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 已加载插件的缓存，以插件id为键
 */
final class PluginPool extends ConcurrentHashMap<String, Plugin> {
}
