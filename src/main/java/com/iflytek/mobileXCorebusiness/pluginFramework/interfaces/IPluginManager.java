/*
 * Public contract of the plugin framework. Install, uninstall, start, stop and load calls report
 * through PluginEventCallback, while the get and check methods answer directly from loaded
 * plugins. In the internal package, PluginHandler dispatches the matching install, delete, start,
 * stop and load operations to PluginManagerImpl on its own looper. State observers are registered
 * per plugin id.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

/**
 * 插件管理
 */
public interface IPluginManager {

	void installPlugin(String pluginPath, String pluginId, PluginEventCallback callback);

	void uninstallPlugin(String pluginType, PluginEventCallback callback);

	void startPlugin(String pluginType, PluginEventCallback callback);

	void stopPlugin(String pluginType, PluginEventCallback callback);

	void loadAllPlugins(PluginEventCallback eventcallback);

	int syncLoadPlugin(String pluginId);

	boolean isLoadFinish();

	void checkNetPluginUpdate(List<String> pluginTypeList, PluginNetUpdateListener listener);

	boolean registPluginStateObserver(String pluginId, PluginStateObserver observer);

	boolean unRegistPluginStateObserver(String pluginId, PluginStateObserver observer);

	IPlugin getPlugin(String pluginType);

	IPluginAbility getPluginAbility(String pluginType, Class<? extends IPluginAbility> className);

	/**
	 * Returns one of the IPlugin state codes; the loader reports -1 for a plugin that is not
	 * cached.
	 */
	int getPluginState(String pluginType);

	/**
	 * Filters the loaded plugins by an IPlugin state code; the loader's matching query returns an
	 * empty list when none match.
	 */
	List<IPlugin> getPlugins(int pluginState);

	int enterPlugin(String pluginType, String params);

	int getPluginEntryType(String pluginType);

	String getPluginSkinClass(String pluginType);

	boolean checkPluginGrayControl(String pluginType);

	PluginInfo getLocalPluginInfo(String path);

	String getHtmlLoadPath(String type);

	void handleAppChanged(int state, String packageName);

	void installExistApkPlugin(String packageName, String pluginType, PluginEventCallback pluginEventCallback);

	boolean checkApkPluginExist(String packageName);
}
