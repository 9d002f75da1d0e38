/*
 * Looks up the host app's versionCode through PackageManager. It falls back to 0 for a null
 * context or a package that cannot be found.
 */
package com.iflytek.mobileXCorebusiness.component.log.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public final class AppUtil {

	private AppUtil() {
	}

	/**
	 * 应用的版本号，context为空或取不到时返回0
	 */
	public static int getVersionCode(Context context) {
		if (context == null) {
			return 0;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
