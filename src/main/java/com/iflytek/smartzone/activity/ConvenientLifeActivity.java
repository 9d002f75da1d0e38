/*
 * Shows a local HTML page of app entries in a WebView and launches whichever entry the page
 * reports as tapped. Page calls reach LifeComponents, which reads and writes this activity's
 * package-visible fields (appsDao, gson, frameUtil, requestUtil, appsInfo) and the synchronized
 * isClick flag. For apps of install type "2", a RequestUtil check replies through mHandler to
 * handleMessage. If that reply holds a PluginBean, the user goes to PluginUpdateActivity first,
 * and the app is launched only on a RESULT_OK return from it. Otherwise the app is launched
 * directly.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class ConvenientLifeActivity extends BaseActivity implements
		Handler.Callback {
    public static final String TAG = ConvenientLifeActivity.class.getSimpleName(); 

	private BaseWebView webView;
	private LinearLayout webLayout;

	@ViewInject(id = R.id.convenient_life_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
    
	/**
	 * Filled by LifeComponents on the "templ" action; appsInfo holds the entry last tapped, which
	 * handleMessage or onActivityResult later launch.
	 */
	List<AppsInfo> appsInfoList;
	AppsInfo appsInfo;
	
	AppsDao appsDao;
	
	Gson gson;
	FrameUtil frameUtil;
	RequestUtil requestUtil;
	
	/**
	 * Set when a tap starts a launch so that further appClick calls are ignored; cleared when the
	 * plugin check answers and on every onResume, and read or written only through the
	 * synchronized accessors below.
	 */
	private boolean isClick = false;
	
	private Handler mHandler;
	private VolleyUtil mVolleyUtil;
	
	final synchronized boolean getIsClick(){
		return isClick;
	}
	
	final synchronized void setIsClick(boolean isclick){
		this.isClick = isclick;
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {

		// A message whose what equals VolleyUtil's cancel marker is dropped unread, and the marker
		// is reset to -1 so the next message with that what is handled normally.
		if (null != mVolleyUtil && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			final SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {
			case RequestUtil.CHECK_PLUGIN:
				// Cleared before the result is inspected, so both success and failure re-enable
				// taps.
				setIsClick(false);
				if (result.isFlag()) {
					PluginBean pluginBean = new Gson().fromJson(
							result.getData(), PluginBean.class);
					// Gson yields null for empty data, in which case the app is launched directly
					// without the update screen.
					if (pluginBean != null) {
						Intent intent = new Intent(this,
								PluginUpdateActivity.class);
						intent.putExtra("data", new Gson().toJson(pluginBean));
						startActivityForResult(intent,
								12311);
					}else {
						frameUtil.startActivity(appsInfo);
					}
				} else {
					BaseToast.showToastNotRepeat(this, result.getErrorName(), 2000);
				}
				break;
			default:
				break;				
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped whatever the request code; 12311 matches the
		// code used when starting PluginUpdateActivity in handleMessage.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 12311:
				frameUtil.startActivity(appsInfo);
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The WebView is detached from webLayout and emptied before destroy(), and only then is
		// the activity finished.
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
		case R.id.convenient_life_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_convenient_life, null);

		webView = new BaseWebView(this);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.loadUrl("file:///android_asset/mobile-page/html/convenient-entrance.html");
		// LifeComponents reads appsDao, gson, frameUtil and requestUtil, which are assigned only
		// further down, so they are null until onCreate finishes.
		webView.registerComponents("LifeComponents", new LifeComponents(this));

		webLayout = (LinearLayout) view
				.findViewById(R.id.convenient_life_weblayout);
		webLayout.addView(webView);

		setContentView(view);
		
		appsDao = new AppsDao(this);
		gson = new Gson();
		frameUtil = new FrameUtil(this);
		
		// Both helpers share this handler, created on the main thread, so their replies are
		// delivered to handleMessage there.
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		requestUtil = new RequestUtil(this, mHandler); 

	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to this screen re-enables taps, which also covers launches that went
		// straight through frameUtil without a plugin check.
		setIsClick(false);
	}

}
