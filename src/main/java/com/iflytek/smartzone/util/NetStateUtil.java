/*
 * Wraps the framework ConnectionManager in static checks and creates a new manager on each call.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.iflytek.mobileXCorebusiness.base.system.ConnectionManager;

/**
 * 网络状态
 */
public class NetStateUtil {

	/** 是否联网 */
	public static boolean isNetworkConnected(Context context) {
		return new ConnectionManager(context).isNetworkConnected();
	}

	/** 是否连接wifi */
	public static boolean isWifiConnected(Context context) {
		ConnectionManager manager = new ConnectionManager(context);
		// Wi-Fi counts only when a network is also connected, so a Wi-Fi type reported while
		// offline returns false.
		return manager.isNetworkConnected() && manager.getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI;
	}
}
