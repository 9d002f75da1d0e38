/*
 * Delegates to NetStateUtil.isNetworkConnected, so the two always give the same answer.
 */
package com.iflytek.smartzone.util;

import android.content.Context;

/**
 * 网络是否可用
 */
public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetStateUtil.isNetworkConnected(context);
	}
}
