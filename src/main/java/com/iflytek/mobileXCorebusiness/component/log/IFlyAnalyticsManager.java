/*
 * Static holder for the Context that log helpers read; null until assigned.
 */
package com.iflytek.mobileXCorebusiness.component.log;

import android.content.Context;

/**
 * 日志组件，应用延迟初始化时设置context
 */
public class IFlyAnalyticsManager {
	public static Context context;
}
