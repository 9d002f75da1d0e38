/*
 * Static pass-through to android.util.Log at info, debug and error levels; the private constructor
 * prevents instances.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import android.util.Log;

/**
 * 框架日志
 */
public final class Logging {

	private Logging() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
