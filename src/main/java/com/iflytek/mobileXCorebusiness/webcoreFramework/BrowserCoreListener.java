/*
 * Receiver for the page, progress, title, error and download events forwarded by BrowserCore's
 * adapters, which call it only while a listener is set.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * BrowserCore 转发的 WebViewClient、WebChromeClient 和下载事件
 */
public interface BrowserCoreListener {

	/**
	 * BrowserCore's download adapter ignores the returned value.
	 */
	boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength);

	void onLoadResource(WebView view, String url);

	void onPageFinished(WebView view, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onProgressChanged(WebView view, int newProgress);

	void onReceivedTitle(WebView view, String title);

	boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	/**
	 * @return true 表示由监听者处理，WebView 不再加载该地址
	 */
	boolean shouldOverrideUrlLoading(WebView view, String url);
}
