package com.iflytek.sunflower;

import android.content.Context;

/**
 * Stand-in for iFlytek's sunflower analytics (com.iflytek.sunflower.FlowerCollector): collects nothing and sends
 * nothing; it installs no crash handler of its own.
 */
public class FlowerCollector {

	public static void setDebugMode(boolean debugMode) {
	}

	public static void setCaptureUncaughtException(boolean capture) {
	}

	public static void openPageMode(boolean pageMode) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
