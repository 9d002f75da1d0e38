package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Stand-in for AndroidAutoLayout's AutoUtils (the decompiled app's com.zhy.autolayout.c.c).
 * Screen scaling is not rebuilt: sizes stay as laid out.
 */
public class AutoUtils {

	public static void autoSize(View view) {
	}
}
