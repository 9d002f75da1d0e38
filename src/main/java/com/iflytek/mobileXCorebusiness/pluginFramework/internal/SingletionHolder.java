/*
 * Holds the one PluginManagerImpl instance, created when this class is first initialized.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * PluginManagerImpl 单例
 */
final class SingletionHolder {
	static final PluginManagerImpl mInstance = new PluginManagerImpl();
}
