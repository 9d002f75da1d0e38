/*
 * Holds the skin class name and the comma-separated ability class list. PluginInstaller splits
 * that list and instantiates each class when abilities are registered.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件接口：皮肤类与能力类（plugin.ini 中的 skinClassPath、abilityClassPath，能力类以逗号分隔）
 */
public class PluginInterface {
	private String skinClassPath;
	private String abilityClassPath;

	public PluginInterface(String skinClassPath, String abilityClassPath) {
		this.skinClassPath = skinClassPath;
		this.abilityClassPath = abilityClassPath;
	}

	public String getSkinClassPath() {
		return skinClassPath;
	}

	public String getAbilityClassPath() {
		return abilityClassPath;
	}
}
