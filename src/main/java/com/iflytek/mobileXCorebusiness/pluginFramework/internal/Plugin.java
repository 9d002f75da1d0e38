/*
 * Runtime record of one plugin. It holds fixed info, a context and an apk flag, plus a state code
 * and an ability list that the loader and installer replace as the plugin changes. Id and package
 * name are read through the summary, so the summary must be non-null.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件：运行在宿主中的插件或已安装的apk插件
 */
final class Plugin implements IPlugin {
	private final PluginInfo mPluginInfo;
	private final Context mPluginContext;
	private final boolean mIsApkPlugin;
	/**
	 * Marked volatile so a write from one thread is seen by readers on other threads without
	 * locking.
	 */
	private volatile int mPluginState;
	/**
	 * Always replaced whole, never modified. registPluginAbilities installs a new list, and
	 * finalizePlugin and unRegistPluginAbilities swap in an empty one, so a reader iterating an
	 * old list is unaffected.
	 */
	private volatile List<IPluginAbility> mPluginAbilities = new ArrayList<IPluginAbility>();

	Plugin(PluginInfo pluginInfo, Context pluginContext, boolean isApkPlugin) {
		mPluginInfo = pluginInfo;
		mPluginContext = pluginContext;
		mIsApkPlugin = isApkPlugin;
	}

	@Override
	public String getPluginId() {
		return mPluginInfo.getPluginSummary().getId();
	}

	@Override
	public String getPluginPackageName() {
		return mPluginInfo.getPluginSummary().getPackageName();
	}

	@Override
	public IPluginInfo getPluginInfo() {
		return mPluginInfo;
	}

	@Override
	public int getPluginState() {
		return mPluginState;
	}

	void setPluginState(int pluginState) {
		mPluginState = pluginState;
	}

	@Override
	public List<IPluginAbility> getPluginAbilities() {
		// Returns the live list reference, not a copy.
		return mPluginAbilities;
	}

	void setPluginAbilities(List<IPluginAbility> pluginAbilities) {
		mPluginAbilities = pluginAbilities;
	}

	@Override
	public boolean getIsAPkPlugin() {
		return mIsApkPlugin;
	}

	@Override
	public void finalizePlugin() {
		mPluginAbilities = new ArrayList<IPluginAbility>();
	}
}
