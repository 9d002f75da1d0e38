/*
 * Shows the page named by the "url" extra in a WebView, with a no-network state in statusView, a
 * retry when it is tapped, and a share entry in a popup menu. isNetworkConnected both tests
 * connectivity and switches between the web layout and the status view, and it runs before each
 * load. The title, url and image path extras feed the share content. DetailComponents lets the
 * page open images in ShowWebImageActivity.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.customview.MoreMenuPopupwindow;
import com.iflytek.smartzone.customview.ShareDialog;
import com.iflytek.smartzone.domain.ShareContent;
import com.iflytek.smartzonebh.R;

public class ConvenientWorkDetailActivity extends BaseActivity{
	
	@ViewInject(id = R.id.back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.more, listenerName = "onClick", methodName = "onClick")
	private LinearLayout more;
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView statusView;
	private BaseWebView webView;
	private LinearLayout webLayout;
	
	String urlStr;
	String imagePath;
	String titleText;
	MoreMenuPopupwindow moreMenu;
	ShareDialog shareDialog;

	/**
	 * Switches visibility as a side effect. With active network info it shows the page and returns
	 * isAvailable(); with none it shows the no-network message and returns false. It touches
	 * webLayout, so it must run after webLayout is assigned.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			statusView.setVisibility(View.GONE);
			webLayout.setVisibility(View.VISIBLE);
			return networkInfo.isAvailable();

		} else {
			statusView.setVisibility(View.VISIBLE);
			webLayout.setVisibility(View.GONE);
			statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
			statusView.setImageViewResource(R.drawable.no_network);
			statusView.setTextViewTextTwo("轻点屏幕重试");
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		if (webView != null) {
			if (webLayout != null) {
				webLayout.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onBackPressed();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.more:
			// A new popup is built only when none is showing, so a tap while it is open does
			// nothing.
			if (moreMenu == null || !moreMenu.isShowing()) {
				moreMenu = new MoreMenuPopupwindow(
						ConvenientWorkDetailActivity.this,new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Any click inside the popup closes it and then tries to share;
								// without active network info only a toast is shown.
								moreMenu.dismiss();
								ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
								NetworkInfo mNetworkInfo = mConnectivityManager
										.getActiveNetworkInfo();
								if (mNetworkInfo != null) {

									// The title fills both the first and the last field; url and
									// imagePath come from the launching intent.
									ShareContent shareContent = new ShareContent(
											titleText, urlStr, imagePath, titleText);

									shareDialog = new ShareDialog(
											ConvenientWorkDetailActivity.this, shareContent);
									shareDialog.show();

								} else {
									BaseToast
											.showToastNotRepeat(ConvenientWorkDetailActivity.this,
													"网络未连接，请先连接网络！", 2000);
								}
							}
					
				});

				moreMenu.showAsDropDown(v);
			}
			break;
		case R.id.cdsv_data:
			// Retry reloads only when the network check passes, and the check itself restores the
			// page view.
			if (isNetworkConnected()) {
				webView.loadUrl(urlStr);
			}

			break;

		default:
			break;
		}

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenient_work_detail);


		
		Intent fromIntent = getIntent();
		// getStringExtra returns null for any extra the launcher left out; WorkComponents sets all
		// three.
		urlStr = fromIntent.getStringExtra("url");
		titleText = fromIntent.getStringExtra("titleText");
		imagePath = fromIntent.getStringExtra("imagePath");
		
		webView = new BaseWebView(this);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.registerComponents("detailComponents", new DetailComponents(
				this));

		webLayout = (LinearLayout) findViewById(R.id.detail_webview_layout);
		webLayout.addView(webView);

		// Must follow the assignment of webLayout, because isNetworkConnected changes its
		// visibility.
		if (isNetworkConnected()) {
			webView.loadUrl(urlStr);
		}

	
	};

}
