/*
 * Shows a local HTML news page inside a web view and answers the page's JavaScript calls through
 * the NewListComponent bridge. A "data" call sends an encrypted POST. Its reply comes back to
 * handleMessage under what 12360 and is passed to the page's named callback. A "popClick" or
 * "codeClick" call looks up an app record and either starts the app at once or asks RequestUtil to
 * check it first. The chosen record and launch parameters are kept in activity fields, so that
 * handleMessage and onActivityResult can start the app after the check or the update screen, and
 * jumpControler lets only one jump through at a time.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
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
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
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
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own Handler callback, so replies posted by VolleyUtil and RequestUtil arrive in
 * handleMessage.
 */
public class NewListActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(id = R.id.hot_list_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;

	@ViewInject(id = R.id.hot_list_webview_layout)
	private LinearLayout webLayout;

	/**
	 * Shown in place of the web layout when there is no network; tapping it retries through
	 * onClick.
	 */
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView statusView;

	/**
	 * Built in code rather than inflated; once onBackPressed destroys it, it must not be loaded
	 * again.
	 */
	private BaseWebView webView;// 网页
	private SZApplication application;// 社区应用单身对象
	private AccountDao accountDao;
	private Handler handler;
	RequestUtil requestUtil;
	/**
	 * Launch parameters built by the popClick bridge action and read again when a deferred launch
	 * goes ahead in handleMessage or onActivityResult.
	 */
	public Map<String, String> appDataMap; // 应用跳转参数
	AppsDao appsDao;
	/**
	 * App record chosen by the latest bridge click; each click replaces it.
	 */
	AppsInfo appsInfo;
	FrameUtil frameUtil;
	/**
	 * Each popClick and codeClick clears it before handling the jump, so further taps are ignored;
	 * it is set back to true in onResume and when the app check fails.
	 */
	volatile boolean jumpControler = true; // 进行跳转控制

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_list);

		appsDao = new AppsDao(this);
		accountDao = new AccountDao(this);
		frameUtil = new FrameUtil(this);

		application = (SZApplication) getApplicationContext();

		handler = new Handler(this);
		// Gives RequestUtil this activity's handler, so CHECK_PLUGIN replies reach handleMessage.
		requestUtil = new RequestUtil(this, this.handler);

		webView = new BaseWebView(this);
		webView.getSettings().setSupportZoom(false); // 原始大小
		webView.getSettings().setDisplayZoomControls(false);// 隐藏缩放控件
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);// 文字大小

		// 加载页面
		webView.loadUrl("file:///android_asset/mobile-page/html/today-new.html");

		// 注册，建立java与js的桥
		webView.registerComponents("NewListComponent", new NewListComponent(
				this));
		// The component is registered before the view is attached, so it is ready as soon as the
		// page runs its scripts.
		webLayout.addView(webView);

		// The page has already started loading either way; without a network only its container is
		// hidden and the retry view is shown.
		if (!NetStateUtil.isNetworkConnected(this)) {
			webLayout.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
			statusView.setImageViewResource(R.drawable.no_network);
			statusView.setTextViewTextTwo("轻点屏幕重试");
		} else {
			webLayout.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置全局跳转控制器为true
		jumpControler = true;
	}

	/* 点击事件 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_list_back:
			onBackPressed();
			break;
		case R.id.cdsv_data:
			// A retry reloads the page only once the network is back; otherwise the no-network
			// view is shown again.
			if (!NetStateUtil.isNetworkConnected(this)) {
				webLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
				statusView.setImageViewResource(R.drawable.no_network);
				statusView.setTextViewTextTwo("轻点屏幕重试");
			} else {
				webView.loadUrl("file:///android_asset/mobile-page/html/today-new.html");
				webLayout.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
			}
			break;
		}

	}

	/*
	 * 从服务器获取新闻列表数据，结果回调给js
	 */
	final void getNewIssueListFromWeb(String currentPageNo, String pageSize,
			String jsFn) {
		// Page number and size are passed through unchanged as strings; the community comes from
		// the code stored in the application object.
		Map<String, String> dataMap2 = new HashMap<String, String>();
		dataMap2.put("ver", "v0.1.0");
		dataMap2.put("communityId",
				application.getString("community_code"));
		dataMap2.put("currentPageNo", currentPageNo);
		dataMap2.put("pageSize", pageSize);
		// The body is wrapped with the service code into RequestData, serialised with Gson and
		// encrypted, and only the resulting key "k" and data "d" are posted.
		RequestData requestData2 = CommUtil.sendRequestData(
				"ANAL0102", CommUtil.changeJson(dataMap2),
				getApplicationContext());
		
		Map<String, String> paramsMap2 = new HashMap<String, String>();
		EncryptionVO encryptionVO2 = EncryptionService.encrypt(
				new Gson().toJson(requestData2), getApplicationContext());
		paramsMap2.put("k", encryptionVO2.getKey());
		paramsMap2.put("d", encryptionVO2.getData());
		// 12360 is the what code that handleMessage matches, and jsFn travels with the request so
		// that the reply carries the page callback to call.
		VolleyUtil myVolley = new VolleyUtil(this, "", paramsMap2, handler,
				12360, Request.Method.POST, false, "",
				jsFn);
		myVolley.sendCommRequest();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 新闻列表数据返回
		case 12360:
			SoapResult soapResult = (SoapResult) msg.obj;
			// A failed news reply is dropped without notice; the page simply gets no callback.
			if (soapResult.isFlag()) {
				webView.loadFrameJavaScript("", soapResult.getData(),
						soapResult.getJsMethod());
			}
			break;
		// 检查应用更新是否需要更新
		case RequestUtil.CHECK_PLUGIN:
			SoapResult soapResult2 = (SoapResult) msg.obj;
			// A successful check with a non-null PluginBean opens the update screen under request
			// 12311; a null bean launches the pending app directly with appsInfo and appDataMap.
			if (soapResult2.isFlag()) {
				PluginBean pluginBean = new Gson().fromJson(
						soapResult2.getData(), PluginBean.class);
				if (pluginBean != null) { // pluginBean不为空，则应用更新，弹出更新对话框
					Intent intent = new Intent(NewListActivity.this,
							PluginUpdateActivity.class);
					intent.putExtra("data", new Gson().toJson(pluginBean));
					startActivityForResult(intent, 12311);
				} else { // 反之，则跳转应用
					frameUtil.startActivityWithData(appsInfo, appDataMap);
				}
			} else {
				// Reopens the jump gate so the user can tap again after a failed check.
				jumpControler = true;
				BaseToast.showToastNotRepeat(NewListActivity.this,
						soapResult2.getErrorName(), 2000);
			}
			break;
		}
		return false;
	}

	/**
	 * Activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pending app launches only when the update screen returns RESULT_OK for request
		// 12311; any other result code does nothing here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 12311: // 应用更新回调
				frameUtil.startActivityWithData(appsInfo, appDataMap);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 覆盖物理返回按钮
	 */
	@Override
	public void onBackPressed() {
		// The view is detached from its container before destroy, and the null checks let a
		// repeated back press fall through to the default behaviour.
		if (webView != null) {
			if (null != webLayout) {
				webLayout.removeView(webView); // 先移除webview
			}
			webView.removeAllViews();
			webView.destroy(); // 执行了destroy方法后，以后不能再使用loadUrl
		}
		super.onBackPressed();
	}

	/**
	 *  新闻列表组件
	 */
	public static class NewListComponent extends AbsComponents {
		public NewListComponent(NewListActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected void onInit(Context mContext, BrowserCore browserCore) {
		}

		final NewListActivity activity;

		@Override
		protected ComponentsResult onExec(String action, String jsFn,
				JSONArray params) throws JSONException {
			// The page sends [?, pageNo, pageSize]; index 0 is not read.
			if (StringUtils.isEquals("data", action)) { // 从服务器获取新闻列表数据
				String currentPageNo = params.getString(1);
				String pageSize = params.getString(2);
				activity.getNewIssueListFromWeb(currentPageNo, pageSize,
						jsFn);
			}else if (StringUtils.isEquals("popClick", action)) { // pop界面跳转
				if(activity.jumpControler){
					activity.jumpControler = false;
					// popClick arguments are positional: title, id, type, subType.
					String title = params.getString(0);
					String id = params.getString(1);
					String type = params.getString(2);
					String subType = params.getString(3); // 有的app需要接收标签判断调用那个页面
					
					Intent intent = new Intent();
					// Type "1" passes the title and id as mTitleName and mActivityId to app 10001,
					// starting at a fixed activity.
					if("1".equals(type)){ // 公共服务类活动
						activity.appDataMap = new Hashtable<String, String>();
						activity.appDataMap.put("mTitleName", title);
						activity.appDataMap.put("mActivityId", id);
						
						activity.appsInfo = activity.appsDao.getAppInfoByAppID("10001");
						if(activity.appsInfo != null){
							activity.appsInfo.setStartActivity("com.iflytek.publicservice.activity.EventInfoActivity_");  
							// Install type "2" sends the app to RequestUtil first, and the launch
							// continues in handleMessage on CHECK_PLUGIN; any other install type
							// launches at once.
							if("2".equals(activity.appsInfo.getAppInstallType())){ // 判断应用是否安装
								activity.requestUtil.getAppInfo(activity.appsInfo);
							}else{
								// 启动应用
								activity.frameUtil.startActivityWithData(activity.appsInfo, activity.appDataMap);
							}
						}
					}else if("2".equals(type)){ // 朋友圈
						activity.appDataMap = new Hashtable<String, String>();
						activity.appDataMap.put("id", id);
						
						activity.appsInfo = activity.appsDao.getAppInfoByAppID("10002");
						if(activity.appsInfo != null){
							// Example: type "2" with subType "1" gives appDataMap {id, type=2} and
							// starts SportActivity_, while any other subType gives type=1 and
							// TopicShowActivity_.
							if("1".equals(subType)){ // 运动类为2
								activity.appDataMap.put("type", "2");
								activity.appsInfo.setStartActivity("com.iflytek.neighborhoodcircle.activity.SportActivity_");  
							}else{ // 其他类型为1
								activity.appDataMap.put("type", "1");
								activity.appsInfo.setStartActivity("com.iflytek.neighborhoodcircle.activity.TopicShowActivity_");  
							}
							
							if("2".equals(activity.appsInfo.getAppInstallType())){ // 判断应用是否安装
								activity.requestUtil.getAppInfo(activity.appsInfo);
							}else{
								// 启动应用
								activity.frameUtil.startActivityWithData(activity.appsInfo, activity.appDataMap);
							}
						}
					}else if("3".equals(type)){ // 党群
						activity.appDataMap = new Hashtable<String, String>();
						activity.appDataMap.put("id", id);
						
						activity.appsInfo = activity.appsDao.getAppInfoByAppID("10003");
						if(activity.appsInfo != null){
							// Type "3" uses the same rule for app 10003: subType "1" maps to type
							// 2 and the activity detail screen, and anything else maps to type 1
							// and the build detail screen.
							if("1".equals(subType)){ // 活动
								activity.appDataMap.put("type", "2");
								activity.appsInfo.setStartActivity("com.iflytek.socialdy.activity.PartyActivityDetailActivity_");  
							}else{ // 党建
								activity.appDataMap.put("type", "1");
								activity.appsInfo.setStartActivity("com.iflytek.socialdy.activity.PartyBuildDetailActivity_");  
							}
							
							if("2".equals(activity.appsInfo.getAppInstallType())){ // 判断应用是否安装
								activity.requestUtil.getAppInfo(activity.appsInfo);
							}else{
								// 启动应用
								activity.frameUtil.startActivityWithData(activity.appsInfo, activity.appDataMap);
							}
						}
					}
				}
			}else if (StringUtils.isEquals("codeClick", action)) { // 小图标点击跳转
				// codeClick reads only params[0] and starts the app through startActivity without
				// launch parameters.
				if(activity.jumpControler){
					activity.jumpControler = false;
					String type = params.getString(0);
					if("1".equals(type)){ // 公共服务
						activity.appsInfo = activity.appsDao.getAppInfoByAppID("10001");
						if(activity.appsInfo != null){
							if("2".equals(activity.appsInfo.getAppInstallType())){ // 判断应用是否安装
								activity.requestUtil.getAppInfo(activity.appsInfo);
							}else{
								// 启动应用
								activity.frameUtil.startActivity(activity.appsInfo);
							}
						}
					}else if("2".equals(type)){ // 朋友圈
						activity.appsInfo = activity.appsDao.getAppInfoByAppID("10002");
						if(activity.appsInfo != null){
							if("2".equals(activity.appsInfo.getAppInstallType())){ // 判断应用是否安装
								activity.requestUtil.getAppInfo(activity.appsInfo);
							}else{
								// 启动应用
								activity.frameUtil.startActivity(activity.appsInfo);
							}
						}
					}else if("3".equals(type)){ // 党群
						activity.appsInfo = activity.appsDao.getAppInfoByAppID("10003");
						if(activity.appsInfo != null){
							if("2".equals(activity.appsInfo.getAppInstallType())){ // 判断应用是否安装
								activity.requestUtil.getAppInfo(activity.appsInfo);
							}else{
								// 启动应用
								activity.frameUtil.startActivity(activity.appsInfo);
							}
						}
					}
				}
			}

			// Returns null for every action; data and launches go back to the page or user
			// asynchronously.
			return null;
		}
	}

}
