/*
 * Read-only view of a loaded plugin given to callers and observers. The state codes listed above
 * are what getPluginState returns.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

/**
 * 插件，状态：1 已安装，2 已卸载，3 已启动，4 已停止
 */
public interface IPlugin {

	String getPluginId();

	String getPluginPackageName();

	IPluginInfo getPluginInfo();

	int getPluginState();

	List<IPluginAbility> getPluginAbilities();

	boolean getIsAPkPlugin();

	void finalizePlugin();
}
