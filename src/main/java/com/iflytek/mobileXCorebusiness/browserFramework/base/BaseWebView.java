/*
 * A BrowserCore created with both boolean flags set to true; all of its behavior comes from
 * BrowserCore.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * 展示本地页面的 WebView，可前进后退；组件注册与页面调用见 BrowserCore
 */
public class BaseWebView extends BrowserCore {

	public BaseWebView(Context context) {
		super(context, true, true);
	}
}
