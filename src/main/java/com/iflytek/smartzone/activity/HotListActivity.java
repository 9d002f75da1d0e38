/*
 * Hosts the today-hot page, a BaseWebView loading a bundled HTML asset, and registers
 * HotListComponent so the page's script can call back into this activity. When the page asks for
 * data, getHotIssueListFromWeb encrypts a paged request and posts it through VolleyUtil. The reply
 * returns on the handler as message 12359 and is pushed into the page through the JavaScript
 * callback name the page supplied. The jumpControler flag, shared with the component, lets one
 * navigation start at a time until onResume or a failed plugin check resets it. Plugin-check
 * replies (RequestUtil.CHECK_PLUGIN) either start the target app directly or first open
 * PluginUpdateActivity, whose OK result resumes the same start.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 今日热点
 */
public class HotListActivity extends BaseActivity implements Handler.Callback{
	private AccountDao accountDao;
	private SZApplication application;
	AppsDao appsDao;
	/**
	 * appsInfo and appDataMap hold the pending navigation target set by HotListComponent.
	 * handleMessage and onActivityResult read them later to start it, so they must stay set until
	 * the plugin check or update screen finishes.
	 */
	AppsInfo appsInfo;
	public Map<String, String> appDataMap;
	/**
	 * Built with this activity's handler, so its plugin-check replies arrive in handleMessage as
	 * CHECK_PLUGIN.
	 */
	RequestUtil requestUtil;
	FrameUtil frameUtil;
	/**
	 * Written from HotListComponent.onExec as well as from UI callbacks; volatile makes a write on
	 * one thread visible to the other. True means a new navigation may start.
	 */
	volatile boolean jumpControler = true;//标识页面是否可以跳转

	private Handler handler;
	@ViewInject(id = R.id.hot_list_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	/**
	 * Not injected; it is created in code in onCreate and added to webLayout there.
	 */
	private BaseWebView webView;
	@ViewInject(id = R.id.hot_list_webview_layout)
	private LinearLayout webLayout;
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView statusView;

	/**
	 * Puts a fixed version, the community code, the page number and the page size into a map and
	 * wraps them as RequestData under the service code. It serialises that with Gson and encrypts
	 * it, then posts only the key and cipher text as "k" and "d". methodName is the page's
	 * callback name, which comes back as the SoapResult's jsMethod.
	 */
	final void getHotIssueListFromWeb(String currentPageNo,String pageSize,String methodName){
		Map<String, String> param = new HashMap<>();
		param.put("ver", "v0.1.0");
		param.put("communityId",application.getString("community_code"));
		param.put("currentPageNo", currentPageNo);
		param.put("pageSize", pageSize);
		String jsonParam = CommUtil.changeJson(param);
		RequestData para = CommUtil.sendRequestData("ANAL0101", jsonParam, getApplicationContext());

		Gson gson = new Gson();
		String textResp = gson.toJson(para);
		Map<String, String> paramLogin = new HashMap<>();
		EncryptionVO enResp= EncryptionService.encrypt(textResp, getApplicationContext());
		paramLogin.put("k", enResp.getKey());
		paramLogin.put("d", enResp.getData());

		// 12359 is the what code handleMessage matches for this reply, so the two must change
		// together.
		VolleyUtil vu = new VolleyUtil(HotListActivity.this,"",paramLogin,handler,12359,Request.Method.POST,false,"",methodName);
		vu.sendCommRequest();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false for every message; the plain Handler built in onCreate has no handling of
		// its own, so nothing further runs.
		switch (msg.what){
			case 12359:{
				// 今日热点
				SoapResult soapResult = (SoapResult)msg.obj;
				// A failed hot-list reply is dropped, and the page gets no callback.
				if(soapResult.isFlag()){
					webView.loadFrameJavaScript("",soapResult.getData(),soapResult.getJsMethod());
				}
			}break;
			case RequestUtil.CHECK_PLUGIN:
			{
				SoapResult soapResult = (SoapResult)msg.obj;
				if(soapResult.isFlag()){
					String data = soapResult.getData();
					Gson gson = new Gson();
					// Gson yields null for an empty or "null" body, which is taken to mean no
					// update is needed.
					PluginBean pluginBean = gson.fromJson(data,PluginBean.class);
					if(pluginBean==null){
						// 跳转
						frameUtil.startActivityWithData(appsInfo,appDataMap);
					}else{
						// 更新
						Intent intent = new Intent(HotListActivity.this,PluginUpdateActivity.class);
						intent.putExtra("data",new Gson().toJson(pluginBean));
						// 12311 is matched in onActivityResult to resume the start after a
						// successful update.
						startActivityForResult(intent,12311);
					}
				}else{
					// 重置跳转标识
					jumpControler = true;
					BaseToast.showToastNotRepeat(HotListActivity.this,soapResult.getErrorName(),2000);
				}
			}break;
		}
		return false ;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Any non-OK result is dropped for every request code, including a cancelled update; the
		// onResume that follows re-enables navigation.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 12311:
					// 跳转
					frameUtil.startActivityWithData(appsInfo,appDataMap);
					break;
				default:
					super.onActivityResult(requestCode, resultCode, data);
					break;
			}
		}
	}

	/**
	 * 重写返回，方便webview正常关闭释放而不发生异常
	 */
	@Override
	public void onBackPressed() {
		// The web view is detached from its layout and emptied before destroy, and the null checks
		// cover a back press before onCreate finished building them.
		if(webView!=null){
			if(webLayout!=null){
				webLayout.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onBackPressed();
	}

	public void onClick(View v) {
		switch (v.getId()){
			case R.id.hot_list_back:{
				onBackPressed();
			}break;
			// Retry reloads the asset page only when connected; the reloaded page then requests
			// data again through the component. Offline, it re-shows the no-network state.
			case R.id.cdsv_data:{
				if(NetStateUtil.isNetworkConnected(HotListActivity.this)){
					String url = "file:///android_asset/mobile-page/html/today-hot.html";
					webView.loadUrl(url);

					webLayout.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE);
				}else {
					webLayout.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
					statusView.setImageViewResource(R.drawable.no_network);
					statusView.setTextViewTextTwo("轻点屏幕重试");
				}
			}break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_list);
		appsDao = new AppsDao(HotListActivity.this);
		accountDao = new AccountDao(HotListActivity.this);
		frameUtil = new FrameUtil(HotListActivity.this);
		application = (SZApplication) getApplicationContext();
        handler = new Handler(this);
		requestUtil = new RequestUtil(HotListActivity.this,handler);
		// Zoom and text-size settings are applied before the first load so the page renders at
		// normal size.
		webView = new BaseWebView(this);
		// 设置页面字体大小,方式会自动适应大小，影响页面展示
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		String url = "file:///android_asset/mobile-page/html/today-hot.html";
		webView.loadUrl(url);

		// Registered under the name HotListComponent, which is how the page's script reaches
		// onExec.
		webView.registerComponents("HotListComponent",new HotListComponent(HotListActivity.this));
		webLayout.addView(webView);

		// The page loads regardless of connectivity; the check only decides whether the web layout
		// or the status view is visible.
		if (!NetStateUtil.isNetworkConnected(HotListActivity.this)) {
			webLayout.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
			statusView.setImageViewResource(R.drawable.no_network);
			statusView.setTextViewTextTwo("轻点屏幕重试");
		}else {
			webLayout.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		}
    }

    @Override
    protected void onResume() {
        // Returning here from a started app or update screen lands in onResume, which reopens
        // navigation for the next tap.
        super.onResume();
		// 重置
		jumpControler = true;
    }
}
