/*
 * Static pass-through to android.util.Log at debug and error levels; it cannot be instantiated.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import android.util.Log;

/**
 * 调试日志
 */
public final class DebugLog {

	private DebugLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
