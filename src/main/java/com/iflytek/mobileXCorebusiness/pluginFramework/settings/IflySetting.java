/*
 * Wraps a private SharedPreferences file as a process-wide store of string settings.
 * createInstance must run before getInstance, which otherwise returns null. It keeps the
 * application context, so no activity is held.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件框架设置（html插件id与安装路径等）
 */
public class IflySetting {
	private static final String PREFERENCES_NAME = "ifly_plugin_setting";
	private static IflySetting mInstance;
	private SharedPreferences mPreferences;

	private IflySetting(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new IflySetting(context.getApplicationContext());
		}
	}

	public static IflySetting getInstance() {
		return mInstance;
	}

	public void setSetting(String key, String value) {
		// commit writes synchronously, so the value is stored when setSetting returns.
		mPreferences.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		// A missing key reads as an empty string, so callers can't tell an unset key from one set
		// to empty.
		return mPreferences.getString(key, "");
	}
}
