/*
 * Single-method contract for entering a plugin from a given Context.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

import android.content.Context;

/**
 * 插件能力，插件启动后注册
 */
public interface IPluginAbility {

	void enterPlugin(Context context);
}
