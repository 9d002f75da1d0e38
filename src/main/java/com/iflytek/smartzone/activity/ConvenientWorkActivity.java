/*
 * Hosts the local work.html page in a WebView and serves its data requests through WorkComponents.
 * The page's "data" and "listdata" calls become encrypted POST requests sent by VolleyUtil, each
 * carrying the page's callbackId. Replies come back through mHandler to handleMessage, which hands
 * the data and the result's JS method to the WebView, or switches to an error state in statusView.
 * Tapping that status view reloads the page. jumpNumber, reset in onResume, is the counter
 * WorkComponents uses to decide which taps open detail screens.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvenientWorkActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(id = R.id.convenient_work_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.convenient_work_search, listenerName = "onClick", methodName = "onClick")
	private LinearLayout search;
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView statusView;

	private BaseWebView webView;
	private SZApplication application;
	private LinearLayout webLayout;
	/**
	 * Tap counter read and incremented by WorkComponents; only odd values open a detail screen.
	 */
	int jumpNumber;
	/**
	 * Passed as the keyword of every list request; starts empty.
	 */
	String keyWord = "";

	private Handler mHandler;
	private VolleyUtil mVolleyUtil;
	private List<String> mRequestKey = new ArrayList<String>();

	/**
	 * Sent as the alias parameter of the picture request.
	 */
	private static final String ALIAS = "ZHSQ_BSYDT_BSLBT";

	/**
	 * Builds the request in layers: the plain params become JSON, are wrapped in RequestData with
	 * the method id, serialized again with Gson, then encrypted. Only the key and data of the
	 * encrypted result go out, as form fields k and d. Message what 12295 routes the reply to the
	 * matching case in handleMessage, and callbackId travels with the request.
	 */
	final void getHomePictureFromWeb(final String callbackId) {
		// 方法名
		String method = "0f9ea4edae41419c9a60b9b8516ec31d";
		// 参数map
		Map<String, String> params = new HashMap<String, String>();
		params.put("alias", ALIAS);
		// The area code is the value the application stores under community_code.
		params.put("areaCode", application.getString("community_code"));
		String Content = CommUtil.changeJson(params);
		RequestData requestData = CommUtil.sendRequestData(method, Content,
				getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService
				.encrypt(new Gson().toJson(requestData),
						getApplicationContext());

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		mVolleyUtil.init("", // 地址
				map, // 参数
				12295, // 消息
				Request.Method.POST, // 调用方式
				false,
				true,
				"", // 提示文字
				callbackId);
	}

	/**
	 * Same encryption path as getHomePictureFromWeb, but with paging and keyword params, message
	 * what 12292 and a non-empty prompt text.
	 */
	final void getKonwledgeListFromWeb(final String callbackId, String currentpage,
			String pagesize, String keyword) {
		// 方法名
		String method = "7bc1aad1995b477d9c3a9c89d8ea51b4";
		// 参数map
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", currentpage);
		params.put("pageSize", pagesize);
		params.put("keyword", keyword);
		params.put("areaCode", application.getString("community_code"));
		String Content = CommUtil.changeJson(params);
		RequestData requestData = CommUtil.sendRequestData(method, Content,
				getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService
				.encrypt(new Gson().toJson(requestData),
						getApplicationContext());

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());

		mVolleyUtil.init("", // 地址
				map, // 参数
				12292, // 消息
				Request.Method.POST, // 调用方式
				true,
				true,
				"正在加载，请稍后...", // 提示文字
				callbackId);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Replies whose what matches VolleyUtil's cancel marker are ignored, and the marker is
		// reset to -1.
		if (null != mVolleyUtil && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			final SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {
			case 12295:
				// Success hides the status view and pushes the result data into the page through
				// the JS method the result names; failure hides the page instead. Case 12292 below
				// is handled exactly the same way.
				if (result.isFlag()) {
					statusView.setVisibility(View.GONE);
					webLayout.setVisibility(View.VISIBLE);
					Log.d("smartzone:", "办事一点通 轮播图" + result.getData());
					webView.loadFrameJavaScript("", result.getData(),
							result.getJsMethod());
				} else {
					statusView.setVisibility(View.VISIBLE);
					webLayout.setVisibility(View.GONE);
					// Error code 100004 gets the no_network image; any other failure gets the
					// search_data_error image, and both get the same second text line.
					if ("100004".equals(result.getErrorCode())) {
						statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
						statusView.setImageViewResource(R.drawable.no_network);
						statusView.setTextViewTextTwo("轻点屏幕重试");
					} else {
						statusView.setTextViewText("出错了");
						statusView
								.setImageViewResource(R.drawable.search_data_error);
						statusView.setTextViewTextTwo("轻点屏幕重试");
					}
				}
				break;
			case 12292:
				if (result.isFlag()) {
                   statusView.setVisibility(View.GONE);
                   webLayout.setVisibility(View.VISIBLE);
					Log.d("smartzone:", "办事一点通 办事指南列表" + result.getData());
					webView.loadFrameJavaScript("", result.getData(),
							result.getJsMethod());
				} else {
					statusView.setVisibility(View.VISIBLE);
					webLayout.setVisibility(View.GONE);
					if ("100004".equals(result.getErrorCode())) {
						statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
						statusView.setImageViewResource(R.drawable.no_network);
						statusView.setTextViewTextTwo("轻点屏幕重试");
					} else {
						statusView.setTextViewText("出错了");
						statusView
								.setImageViewResource(R.drawable.search_data_error);
						statusView.setTextViewTextTwo("轻点屏幕重试");
					}
				}
				break;
			default:
				break;
			}
		}

		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// for a plain Handler.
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
		case R.id.convenient_work_back:
			onBackPressed();
			break;
		case R.id.convenient_work_search:
			Intent intent = new Intent(ConvenientWorkActivity.this,
					SearchWorkActivity.class);
			startActivity(intent);
			break;
		case R.id.cdsv_data:
			// Reloads the same local page as onCreate; statusView stays visible until a later
			// successful reply hides it.
			webView.loadUrl("file:///android_asset/mobile-page/html/work.html");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_convenient_work, null);

		webView = new BaseWebView(this);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.loadUrl("file:///android_asset/mobile-page/html/work.html");
		webView.registerComponents("WorkComponents", new WorkComponents(this));

		webLayout = (LinearLayout) view
				.findViewById(R.id.convenient_work_weblayout);
		webLayout.addView(webView);
		setContentView(view);

		// The request methods read application and mVolleyUtil, which are set only after the page
		// has started loading here.
		application = (SZApplication) getApplication();
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);

	}

	@Override
	protected void onDestroy() {
		// VolleyUtil is dismissed before super.onDestroy(); this relies on onCreate having
		// assigned mVolleyUtil.
		mVolleyUtil.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to 0 means the first tap after returning is skipped: 0 is even, so
		// WorkComponents only increments it, and the second tap (value 1) opens the detail screen.
		jumpNumber = 0;
	}

}
