/*
 * Reads the application ID from the manifest's application meta-data. It uses either a caller's
 * Context or the shared one in IFlyAnalyticsManager.
 */
package com.iflytek.mobileXCorebusiness.component.log.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;

/**
 * 日志组件配置：业务平台分配给应用的ID，取自清单中application的meta-data
 */
public final class IFlyAnalyticsConfig {
	private static final String META_APP_ID = "IFLYTEK_APPID";

	private IFlyAnalyticsConfig() {
	}

	public static String getAppId() {
		// Yields null while the shared context has not been assigned yet.
		return getAppId(IFlyAnalyticsManager.context);
	}

	/**
	 * @return 未配置时返回null
	 */
	public static String getAppId(Context context) {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Bundle.get returns whatever type the manifest value parsed to, such as an Integer
			// for a numeric value, so String.valueOf converts it either way.
			if (metaData != null && metaData.get(META_APP_ID) != null) {
				return String.valueOf(metaData.get(META_APP_ID));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Reached when the package lookup fails or the key is absent.
		return null;
	}
}
