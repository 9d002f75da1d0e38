package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's SDKInitializer: the map and search stand-ins need no key check or engine.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
