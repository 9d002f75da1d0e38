/*
 * Switches off pinch zoom and both kinds of zoom controls right after the BaseWebView is built, so
 * pages stay at a fixed scale.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;

/**
 * 不可缩放的WebView：首页H5页面使用
 */
public class NoZoomWebview extends BaseWebView {

	public NoZoomWebview(Context context) {
		super(context);
		getSettings().setSupportZoom(false);
		getSettings().setBuiltInZoomControls(false);
		getSettings().setDisplayZoomControls(false);
	}
}
