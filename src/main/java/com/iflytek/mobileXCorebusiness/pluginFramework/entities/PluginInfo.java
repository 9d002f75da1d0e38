/*
 * Pairs a plugin's summary (identity, version, install path) with its interface class names.
 * Plugin and PluginLoader read both parts through IPluginInfo, and there are no setters after
 * construction.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;

/**
 * 插件信息
 */
public class PluginInfo implements IPluginInfo {
	private PluginSummary pluginSummary;
	private PluginInterface pluginInterface;

	public PluginInfo(PluginSummary pluginSummary, PluginInterface pluginInterface) {
		this.pluginSummary = pluginSummary;
		this.pluginInterface = pluginInterface;
	}

	@Override
	public PluginSummary getPluginSummary() {
		return pluginSummary;
	}

	@Override
	public PluginInterface getPluginInterface() {
		return pluginInterface;
	}
}
