/*
 * Lets callers read a plugin's parsed summary and interface class names; PluginInfo implements it.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;

/**
 * 插件信息
 */
public interface IPluginInfo {

	PluginSummary getPluginSummary();

	PluginInterface getPluginInterface();
}
