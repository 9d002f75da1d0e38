/*
 * Thin static wrappers over the app's private SharedPreferences file named by PREFERENCE_NAME.
 * Each call fetches the preferences from the given context, and each put returns whether the write
 * succeeded.
 */
package com.iflytek.android.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用参数，存在同一个私有的 SharedPreferences 文件中
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "SmartZone";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	/**
	 * commit writes to storage on the calling thread before it returns, unlike apply.
	 */
	public static boolean putString(Context context, String key, String value) {
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return getPreferences(context).edit().putInt(key, value).commit();
	}
}
