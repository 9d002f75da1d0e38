package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件框架常量
 */
public class CustomConstant {
	/** 宿主应用包名，包名与之相同的插件运行在宿主中 */
	public static String PACKAGE_NAME;
}
