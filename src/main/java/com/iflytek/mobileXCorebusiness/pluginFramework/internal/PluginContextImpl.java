/*
 * Wraps the host Context without overriding anything. It only adds the owning loader and plugin id
 * as package-visible fields.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 运行在宿主中的插件的上下文
 */
final class PluginContextImpl extends ContextWrapper {
	final PluginLoader mPluginLoader;
	final String mPluginId;

	PluginContextImpl(Context context, PluginLoader pluginLoader, String pluginId) {
		super(context);
		mPluginLoader = pluginLoader;
		mPluginId = pluginId;
	}
}
