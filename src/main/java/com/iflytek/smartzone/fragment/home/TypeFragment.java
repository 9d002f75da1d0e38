/*
 * Shows the app classification page from assets in a BaseWebView and answers its component calls.
 * "templ" returns the apps for page id "1" from AppsDao as a JSON array. "appClick" looks up an
 * app by id, stores it on HomeActivity and launches it. Install type "2" goes through
 * RequestUtil.getAppInfo, whose CHECK_PLUGIN reply reaches handleMessage and either opens
 * PluginUpdateActivity or starts the app through FrameUtil; other types start directly. The
 * synchronized isClick flag blocks repeated taps from the tap until the reply, a resume or a
 * re-show. onAttach must run before onActivityCreated, because it creates the handler that
 * RequestUtil is given.
 */
package com.iflytek.smartzone.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.activity.HomeActivity;
import com.iflytek.smartzone.activity.PluginUpdateActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * @category 应用分类Fragment
 */
public class TypeFragment extends BaseFragment implements Handler.Callback {
	static final String TAG = TypeFragment.class.getSimpleName();
	Activity activity;
	/**
	 * 放置web的容器
	 * */
	@ViewInject(id = R.id.type_web_view)
	private LinearLayout webLayout;
	/**
	 * web控件
	 * */
	private BaseWebView webView;
	/**
	 * 网络请求处理
	 * */
	private VolleyUtil mVolleyUtil;
	/**
	 * 点击标记，防止重复点击
	 * */
	private boolean isClick = false;
	/**
	 * 应用框架工具类
	 * */
	FrameUtil frameUtil;
	/**
	 * 自定义消息处理
	 * */
	private Handler mHandler;
	/**
	 * mAppsInfo:应用信息实体类
	 * */
	private AppsInfo mAppsInfo;
	/**
	 * 账号数据库处理类
	 * */
	private AccountDao mAccountDao;
	/**
	 * application:全局变量
	 * */
	private SZApplication application;
	/**
	 * gson:数据转换类
	 * */
	Gson gson;
	/**
	 * requestUtil:请求网络类
	 * */
	RequestUtil requestUtil;
	/**
	 * appsDao:应用信息处理类
	 * */
	AppsDao appsDao;
	/**
	 * 应用类别信息
	 * */
	List<AppsInfo> appsInfoList;
	/**
	 * 应用信息实体类
	 * */
	AppsInfo appsInfo;

	/**
	 * Accessors share this object's monitor, since isClick is set from the page bridge and cleared
	 * from handler and lifecycle callbacks.
	 */
	final synchronized boolean getIsClick() {
		return isClick;
	}

	final synchronized void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Drops one reply whose id matches the cancel id, then resets the cancel id to -1.
		if (mVolleyUtil != null
				&& mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case RequestUtil.CHECK_PLUGIN:// 版本校验返回
			// Taps are re-enabled as soon as the version check answers, whether it succeeded or
			// not.
			setIsClick(false);
			if (result.isFlag()) {
				// 成功
				PluginBean pbean = new Gson().fromJson(result.getData(),
						PluginBean.class);
				// With no PluginBean the app stored at tap time starts directly.
				if (pbean != null) {
					Intent intent = new Intent(activity,
							PluginUpdateActivity.class);
					intent.putExtra("data", new Gson().toJson(pbean));
					// Request code 12311 is used with the activity's startActivityForResult, so
					// the result goes to the activity.
					activity.startActivityForResult(intent,
							12311);
				} else {
					frameUtil.startActivity(appsInfo);

				}
			} else {
				// On failure the server's error name is shown for 2000 ms without repeating.
				BaseToast.showToastNotRepeat(activity,
						result.getErrorName(), 2000);
			}

			break;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 将web控件放入容器中
		webView = new BaseWebView(activity);
		//设置webview相关属性
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.loadUrl("file:///android_asset/mobile-page/html/classify.html");
		webView.registerComponents("TypeComponents", new homeComponents());
		//将webview添加到容器中
		webLayout.addView(webView);
		appsDao = new AppsDao(activity);
		gson = new Gson();
		frameUtil = new FrameUtil(activity);
		// RequestUtil shares mHandler, so its CHECK_PLUGIN replies arrive in handleMessage.
		requestUtil = new RequestUtil(activity, mHandler);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(activity, mHandler);
		mAccountDao = new AccountDao(activity);
		// The application context is cast to SZApplication.
		application = (SZApplication) activity.getApplicationContext();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_type, container, false);
	}
    /**
     * 离开当前页面时销毁web控件
     * */
	@Override
	public void onDestroyView() {
		// The web view is destroyed with the view and rebuilt in onActivityCreated when the view
		// is recreated.
		if (webView != null) {
			if (webLayout != null) {
				webLayout.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again re-enables taps.
		if (!hidden) {
			setIsClick(false);
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment re-enables taps after an app was launched.
		setIsClick(false);

	}

	public class homeComponents extends AbsComponents {

		@Override
		protected void onInit(Context context, BrowserCore browserCore) {

		}

		/**
		 * 该方法是web调用Java方法的桥梁
		 * */
		@Override
		protected ComponentsResult onExec(String action, String callbackId,
				JSONArray args) throws JSONException {
			 Log.d(TypeFragment.TAG, "action: " +
			 action+", callBackMethod: "+ callbackId);

			/**
			 * web访问本地获取页面应用模板数据
			 * templ:调用方法，访问模板
			 * */
			if ("templ".equals(action)) {
				// A null or empty list falls through to the final return null, so the page gets no
				// data.
				appsInfoList = appsDao.getAppInfoListByPageId("1");
				if (appsInfoList!=null
						&& !appsInfoList.isEmpty()) {
		            return new ComponentsResult(new JSONArray(gson
							.toJson(appsInfoList)));
				}
			}
			/**
			 * 点击事件跳转，
			 * appClick:调用点击方法，跳转
			 * */
			else if ("appClick".equals(action)) {
				/**
				 * 过滤重复点击
				 * */
				if (!getIsClick()) {
					/**
					 * 获取参数
					 * */
					String appID = args.getString(0);
					/**
					 * 本地查询点击的应用信息
					 * 并保存到AppsInfo中
					 * */
	                appsInfo = appsDao.getAppInfoByAppID(appID);
	                ((HomeActivity) TypeFragment.this.activity).appsInfo = appsInfo;
					// For an unknown id, null is also stored on HomeActivity, nothing launches and
					// taps stay enabled.
					if(appsInfo==null){
						return null;
					}
					// Set before launching; cleared by the CHECK_PLUGIN reply, onResume or
					// onHiddenChanged(false).
					setIsClick(true);
					/**
					 * 获取应用框架启动应用的属性（原生H5） 2为原生，其他为H5加载
					 * */
					if("2".equals(appsInfo.getAppInstallType())){
						//原生应用请求服务器
						requestUtil.getAppInfo(appsInfo);
					}else{
						//H5应用打开应用
						frameUtil.startActivity(appsInfo);
					}
				}
			}

			// Both "appClick" and a failed "templ" return null to the page.
			return null;
		}

	}

}
