/*
 * Stacks a BrowserCore web view and a centred indeterminate progress bar in one FrameLayout, and
 * receives the core's page events as its BrowserCoreListener. Both constructors go through init,
 * which builds the children and registers a NativeUI component under "NativeUI". The bar is shown
 * when an http page starts that is not already in back/forward history, and hidden when a page
 * finishes, on an error, or on destroy. Page script can also show or hide the bar through
 * NativeUI, or reload the page. A reload sets isRetring, which the next onPageStarted reads and
 * then clears.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.mobileXCorebusiness.base.utils.LogUtil;
import com.iflytek.mobileXCorebusiness.browserFramework.components.Components;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

/**
 * Notice: WebChromeClient, WebViewClient 和JavascriptInterface不要使用匿名实现方式
 */

public class BrowserContainer extends FrameLayout implements BrowserCoreListener {
	static final String tag = BrowserContainer.class.getSimpleName();
	private Context context;
	BrowserCore browserCore;
	private ProgressBar progressBar;
	/**
	 * Set by the NativeUI "retry" action so that the reloaded page shows the bar even though its
	 * URL is already in history.
	 */
	boolean isRetring;

	public BrowserContainer(Context context) {
		super(context);
		// The default constructor allows both back and forward navigation.
		init(context, true, true);
	}
	
	public BrowserContainer(Context context,boolean canBackForward,boolean canForward){
		super(context);
		init(context,canBackForward,canForward);
	}

	/**
	 * Scans a copy of the back/forward list and compares each URL by exact string match. It
	 * returns false when the list is empty.
	 */
	private boolean isHistoryUrl(String url) {
		boolean isHistoryUrl = false;
		WebBackForwardList backForwardWebList = browserCore
				.copyBackForwardList();
		int count = backForwardWebList.getSize();
		for (int index = 0; index < count; index++) {
			if (backForwardWebList.getItemAtIndex(index).getUrl().equals(url)) {
				isHistoryUrl = true;
				break;
			}
		}
		
		return isHistoryUrl;
	}

	public void dismissProgressBar() {
		progressBar.setVisibility(GONE);
	}

	public BrowserCore getBrowserCore() {
		return browserCore;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void init(Context context,boolean canBackForward,boolean canForward) {
		// Weight 1 lets the container fill the remaining space when its parent is a LinearLayout.
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1f));
		this.context = context;
		browserCore = new BrowserCore(context,canBackForward,canForward);
		browserCore.setBrowserCoreListenerListener(this);
		this.addView(browserCore);

		// Page calls to the "NativeUI" component reach NativeUI.exec below.
		browserCore.registerComponents("NativeUI", new NativeUI(this));
		progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progressBar.setLayoutParams(layoutParams);
		progressBar.setVisibility(GONE);
		// If the asset is missing or cannot be parsed, a warning is logged and the bar keeps its
		// default indeterminate drawable.
		try {
			AssetManager am = context.getAssets();
			XmlResourceParser xmlPullParser = am
					.openXmlResourceParser("assets/progressBar/color_progress_bar.xml");
			Drawable drawable = Drawable.createFromXml(
					context.getResources(), xmlPullParser);
			progressBar.setIndeterminateDrawable(drawable);
		} catch (Exception e) {
			LogUtil.w(tag, "parse progressBar drawable file faile", e);
		}
		// Added after the browser core, so it is drawn on top of the page in the FrameLayout.
		this.addView(progressBar);
	}

	public void onDestroy() {
		this.dismissProgressBar();
		browserCore.onDestroy();
	}

	@Override
	public boolean onDownloadStart(String url, String userAgent,
								   String contentDisposition, String mimetype, long contentLength) {
		LogUtil.i(tag, "onDownloadStart, url is " + url);
		return false;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		LogUtil.i(tag, "onLoadResource, url is " + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.i(tag, "onPageFinished, nurl is " + url);
		this.dismissProgressBar();

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.i(tag, "onPageStarted, url is " + url);
		if (url != null && url.startsWith("http")) {
			if (!isHistoryUrl(url) || isRetring) {
				this.showProgressBar();
			}
		}
		// Cleared on every page start, including non-http ones, so one retry affects only one page
		// start.
		isRetring = false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogUtil.i(tag, "onProgressChanged, newProgress is " + newProgress);

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}

	@Override
	public boolean onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		LogUtil.w(tag, "onReceivedError, errorCode is " + errorCode
				+ " ,description is: " + description + " ,failingUrl is "
				+ failingUrl);
		// Hides the bar so it does not stay spinning over a failed load.
		dismissProgressBar();
		return false;
	}

	public void setProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	public void setWebViewBackgroundColor(int color) {
		browserCore.setBackgroundColor(color);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void showProgressBar() {
		progressBar.setVisibility(VISIBLE);
	}

	public static class NativeUI implements Components {
		final BrowserContainer container;

		public NativeUI(BrowserContainer container) {
			this.container = container;
		}

		@Override
		public ComponentsResult exec(String action, String callBackId, String args) {
			LogUtil.i(BrowserContainer.tag, "exec start, aciton is " + action
					+ " ,args is " + args);
			try {
				if ("showProgressDialog".equals(action)) {
					container.showProgressBar();
					return new ComponentsResult();
				} else if ("dismissProgressDialog".equals(action)) {
					container.dismissProgressBar();
					return new ComponentsResult();
				} else if ("retry".equals(action)) {
					container.browserCore.reload();
					// Set so the next onPageStarted shows the bar for the reloaded URL, which is
					// already in history.
					container.isRetring = true;
					return new ComponentsResult();
				}
			} catch (Exception e) {
				// The action string is used as the log tag here.
				LogUtil.e(action, "exec error", e);
				return new ComponentsResult("Error", "");
			}
			return new ComponentsResult();
		}

		@Override
		public void init(Context context, BrowserCore browserCore) {

		}

		@Override
		public void onDestroy() {

		}

	}
}
