/*
 * Wraps ConnectivityManager to answer whether a network is connected and which network type is
 * active. Both public methods handle a missing service by reporting not connected and -1.
 */
package com.iflytek.mobileXCorebusiness.base.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接管理
 */
public class ConnectionManager {
	private ConnectivityManager mConnectivityManager;

	public ConnectionManager(Context context) {
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*，1为WIFI），无网络时返回-1
	 */
	public int getCurrentNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	/**
	 * Returns null when the system service was unavailable or when no network is active.
	 */
	private NetworkInfo getActiveNetworkInfo() {
		return mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
	}
}
