/*
 * Builds a view intent for a URL, limited to activities that declare the browsable category; the
 * caller starts it.
 */
package com.iflytek.smartzone.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 打开外部应用的意图
 */
public class IntentOpen {

	/** 用浏览器打开网址 */
	public static Intent getBrowserIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		return intent;
	}
}
