/*
 * Shows the detail of a feedback item or a question in a web view. The type and id come either
 * from a push-message JSON extra or from plain "type"/"id" extras. The page loaded for the type
 * calls back through IssueDetailComponents, which invokes one of two fetch methods with the stored
 * id. Each fetch encrypts a request and hands it to the shared VolleyUtil under its own what code.
 * handleMessage then feeds the reply to the page's callback or swaps in the status view with a
 * network or generic error, and tapping that view reloads the page to start over.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.IssueDetailPushMessageBean;
import com.iflytek.smartzone.domain.PushMessage;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈或问题详情
 */
public class IssueDetailActivity extends BaseActivity implements Handler.Callback{
	private Handler mHandler;
	/**
	 * One instance serves both fetches and is dismissed in onDestroy.
	 */
	private VolleyUtil mVolleyUtil;
	private BaseWebView webView;
	/**
	 * Not injected; it is looked up in onCreate after the web view is built.
	 */
	private LinearLayout webLayout;
	@ViewInject(id = R.id.tv_title)
	private TextView title ;
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView statusView;
	@ViewInject(id = R.id.back, listenerName = "onClick" ,methodName = "onClick")
	private LinearLayout back;
	/**
	 * type picks which page loads; id is read by IssueDetailComponents when the page asks for
	 * data.
	 */
	private String type;
	String id;

	/**
	 * mName is the page's callback name carried back as jsMethod. Both fetches send the same
	 * service code and an "id" parameter, differing only in what code: 12336 here, 12327 for
	 * questions.
	 */
	final void getFeedbackDetailFromWeb(String mName,String feedbackId){
		Map<String, String> params = new HashMap<>();
		RequestData para;
		params.put("id",feedbackId);
		String jsonParam = CommUtil.changeJson(params);
		para = CommUtil.sendRequestData("de6df535f60f48f3a71057a7250f40b4", jsonParam, getApplicationContext());

		Gson gson = new Gson();
		String textResp = gson.toJson(para);
		Map<String, String> paramLogin = new HashMap<>();
		EncryptionVO enResp= EncryptionService.encrypt(textResp, getApplicationContext());
		paramLogin.put("k", enResp.getKey());
		paramLogin.put("d", enResp.getData());
		// 12336 is the what code handleMessage matches for a feedback reply.
		mVolleyUtil.init("", paramLogin, 12336, Request.Method.POST, false, false, "", mName);
	}

	final void getQuestionDetailFromWeb( String mName,String questionId){
		Map<String, String> params = new HashMap<>();
		RequestData para;
		params.put("id",questionId);
		String jsonParam = CommUtil.changeJson(params);
		para = CommUtil.sendRequestData("de6df535f60f48f3a71057a7250f40b4", jsonParam, getApplicationContext());

		Gson gson = new Gson();
		String textResp = gson.toJson(para);
		Map<String, String> paramLogin = new HashMap<>();
		EncryptionVO enResp= EncryptionService.encrypt(textResp, getApplicationContext());
		paramLogin.put("k", enResp.getKey());
		paramLogin.put("d", enResp.getData());
		mVolleyUtil.init("", paramLogin, 12327, Request.Method.POST, false, false, "", mName);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message carrying the cancel code is swallowed once, and the code is reset to -1 so
		// later messages with that number are processed normally.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			SoapResult soapResult = (SoapResult) msg.obj;

			// Success is handled the same for both codes; the switch differs only in its log text.
			if(soapResult.isFlag()){
				statusView.setVisibility(View.GONE);
				webLayout.setVisibility(View.VISIBLE);
				switch (msg.what){
					case 12327:{
						Log.d("smartzone:","帮助与反馈 问题详情"+soapResult.getData());

						webView.loadFrameJavaScript("",soapResult.getData(),soapResult.getJsMethod());
					} break;
					case 12336:{
						Log.d("smartzone:","帮助与反馈 反馈详情"+soapResult.getData());

						webView.loadFrameJavaScript("",soapResult.getData(),soapResult.getJsMethod());
					} break;
				}
			}else{
				statusView.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
				// Error code "100004" shows the no-network art; any other failure shows the
				// generic error. Both invite a tap to retry.
				if("100004".equals(soapResult.getErrorCode())){
					statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
					statusView.setImageViewResource(R.drawable.no_network);
					statusView.setTextViewTextTwo("轻点屏幕重试");
				}else {
					statusView.setTextViewText("出错了");
					statusView.setImageViewResource(R.drawable.search_data_error);
					statusView.setTextViewTextTwo("轻点屏幕重试");
				}
			}
		}
		return false;
	}

	/**
	 * 重写返回，方便webview正常关闭释放而不发生异常
	 */
	@Override
	public void onBackPressed() {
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
			case R.id.back:{
				onBackPressed();
			}break;
			case R.id.cdsv_data:{
				// Retry only reloads the page; the status view stays visible until the next reply
				// reaches handleMessage.
				if(StringUtils.isEquals(type,"feedback")){
					String url = "file:///android_asset/mobile-page/html/feedback-detail.html";
					webView.loadUrl(url);
				}else if(StringUtils.isEquals(type,"question")){
					String url = "file:///android_asset/mobile-page/html/question-detail.html";
					webView.loadUrl(url);
				}
			}break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_detail);
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this,mHandler);
		webView = new BaseWebView(this);
		// 设置页面字体大小,方式会自动适应大小，影响页面展示
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

		//获取意图
		Intent intent = getIntent();
		// The push-message path wins; when that extra is absent, Gson returns null for a null
		// string and the plain extras are used instead.
		if(intent!=null){
			String pushMessage = intent.getStringExtra("PushMessage");
			//消息推送-跳转
			PushMessage pushMessageBean = new Gson().fromJson(pushMessage,PushMessage.class);
			if(pushMessageBean!=null) {
				// actionParam is turned back into text and parsed a second time as
				// IssueDetailPushMessageBean.
				String pushActionParam = pushMessageBean.getActionParam().toString();

				//获取传参
				IssueDetailPushMessageBean messageBean = new Gson().fromJson(pushActionParam, IssueDetailPushMessageBean.class);
				type = messageBean.getType();
				id = messageBean.getId();
			}else {
				//获取传参
				type = intent.getStringExtra("type");
				id = intent.getStringExtra("id");
			}
		}

		// Any other type, including null, leaves the web view blank and the title unchanged.
		if(StringUtils.isEquals(type,"feedback")){
			String url = "file:///android_asset/mobile-page/html/feedback-detail.html";
			webView.loadUrl(url);
			title.setText("反馈详情");
		}else if(StringUtils.isEquals(type,"question")){
			String url = "file:///android_asset/mobile-page/html/question-detail.html";
			webView.loadUrl(url);
			title.setText("问题详情");
		}

		// Registered as "detailComponents", the name the detail pages use to reach onExec.
		webView.registerComponents("detailComponents",new IssueDetailComponents(IssueDetailActivity.this));
		webLayout = (LinearLayout) findViewById(R.id.detail_webview_layout);
		webLayout.addView(webView);

	}

	@Override
	protected void onDestroy() {
		if (null != mVolleyUtil){
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}
}
