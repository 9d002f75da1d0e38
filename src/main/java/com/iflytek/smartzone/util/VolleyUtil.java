/*
 * Sends a form request to the portal address through one shared Volley queue. Each outcome it
 * handles (no network, a parsed reply, an unparseable reply, a transport error) becomes a
 * SoapResult delivered as a Message to the caller's Handler. Parameters come either from the
 * constructor followed by sendRequest, or all at once through init, which sends immediately. send
 * copies what, jsMethod and params before queuing, so later changes to the instance do not relabel
 * an in-flight reply. Subclasses can override newResult and reply to change the result type and
 * the message payload.
 */
package com.iflytek.smartzone.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.ResponseData;
import com.iflytek.smartzone.customview.LoadingDialog;

import java.util.Map;

/**
 * 网络通信类：向门户服务器(ConfigUtil.PORTAL_IP)提交加密后的请求参数，
 * 应答以 what=请求码、obj=SoapResult 的消息交给调用者的 Handler
 */
public class VolleyUtil implements LoadingDialog.cancelDialogByBack {

	/** 请求队列 */
	private static RequestQueue requestQueue;

	private Context context;
	private Handler handler;
	/** 地址(相对门户地址) */
	private String url;
	/** 参数 */
	private Map<String, String> params;
	/** 消息 */
	private int what;
	/** 调用方式 */
	private int method;
	/** 是否显示加载框 */
	private boolean showDialog;
	/** 加载框能否按返回键取消 */
	private boolean cancelable = true;
	/** 提示文字 */
	private String tip;
	/** 页面回调方法 */
	private String jsMethod;
	/** 超时(毫秒) */
	private int timeOut = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
	private LoadingDialog loadingDialog;
	/** 被用户取消的请求 */
	private int mCancelWhat = -1;

	public VolleyUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public VolleyUtil(Context context, String url, Map<String, String> params, Handler handler, int what, int method,
			boolean showDialog, String tip) {
		this(context, url, params, handler, what, method, showDialog, tip, null);
	}

	public VolleyUtil(Context context, String url, Map<String, String> params, Handler handler, int what, int method,
			boolean showDialog, String tip, String jsMethod) {
		this(context, handler);
		this.url = url;
		this.params = params;
		this.what = what;
		this.method = method;
		this.showDialog = showDialog;
		this.tip = tip;
		this.jsMethod = jsMethod;
	}

	/** 设置参数并发送请求 */
	public void init(String url, Map<String, String> params, int what, int method, boolean showDialog,
			boolean cancelable, String tip) {
		init(url, params, what, method, showDialog, cancelable, tip, null);
	}

	/** 设置参数并发送请求 */
	public void init(String url, Map<String, String> params, int what, int method, boolean showDialog,
			boolean cancelable, String tip, String jsMethod) {
		this.url = url;
		this.params = params;
		this.what = what;
		this.method = method;
		this.showDialog = showDialog;
		this.cancelable = cancelable;
		this.tip = tip;
		this.jsMethod = jsMethod;
		sendRequest();
	}

	public void sendRequest() {
		send();
	}

	public void sendRequest(String tag) {
		send();
	}

	/** 公用平台的请求，应答同样由门户转交 */
	public void sendCommRequest() {
		send();
	}

	private void send() {
		// These are copied into finals because the listeners run later. A later init on this same
		// instance would otherwise stamp this reply with the new request code.
		final int requestWhat = what;
		final String requestJsMethod = jsMethod;
		final Map<String, String> requestParams = params;
		// With no connection nothing is queued. The caller still receives a failure message with
		// the same what, so it handles offline like any other failed reply.
		if (!NetStateUtil.isNetworkConnected(context)) {
			deliver(requestWhat, failure(ErrorMessage.NET_NOT_CONNECT, requestJsMethod));
			return;
		}
		// A dialog window needs an Activity, so other contexts get no dialog. One dialog is
		// created lazily and reused across sends, with its text and cancelability refreshed each
		// time.
		if (showDialog && context instanceof Activity) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(context, tip);
				loadingDialog.setClickBack(this);
			}
			loadingDialog.setText(tip);
			loadingDialog.setCancelable(cancelable);
			loadingDialog.show();
		}
		StringRequest request = new StringRequest(method, ConfigUtil.PORTAL_IP + url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						SoapResult result;
						try {
							ResponseData data = new Gson().fromJson(response, ResponseData.class);
							result = newResult();
							// A null status, or any value other than the string "true", makes the
							// flag false.
							result.setFlag("true".equals(data.getStatus()));
							result.setData(data.getResult());
							result.setErrorCode(data.getErrCode());
							result.setErrorName(data.getErrMsg());
							result.setJsMethod(requestJsMethod);
						} catch (RuntimeException e) {
							result = failure(ErrorMessage.UNKNOWEN_ERROR, requestJsMethod);
						}
						deliver(requestWhat, result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						int code = ErrorMessage.UNKNOWEN_ERROR;
						if (error instanceof TimeoutError) {
							code = ErrorMessage.TIMEOUT_ERROR;
						} else if (error instanceof NoConnectionError) {
							code = ErrorMessage.SOCKET_ERROR;
						} else if (error instanceof ServerError) {
							code = ErrorMessage.CONNECT_ERROR;
						}
						deliver(requestWhat, failure(code, requestJsMethod));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return requestParams;
			}
		};
		// Zero retries means a timed-out request fails once after timeOut milliseconds and is not
		// resent.
		request.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// 所有请求同一地址：不缓存，否则后来的请求要排队等前一个应答交付
		request.setShouldCache(false);
		queue(context).add(request);
	}

	/**
	 * Creates one process-wide queue from the application context, so no short-lived Activity is
	 * kept in the static field. It is synchronized so two first calls cannot create two queues.
	 */
	private static synchronized RequestQueue queue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * errorCode is the numeric code as text (code 5 becomes "5"), and errorName is the message
	 * ErrorMessage maps that code to.
	 */
	private SoapResult failure(int code, String requestJsMethod) {
		SoapResult result = newResult();
		result.setFlag(false);
		result.setErrorCode(String.valueOf(code));
		result.setErrorName(ErrorMessage.getMessage(code));
		result.setJsMethod(requestJsMethod);
		return result;
	}

	/**
	 * The loading dialog is closed before posting, so it goes away on success, failure and the
	 * offline path alike.
	 */
	private void deliver(int requestWhat, SoapResult result) {
		dismiss();
		handler.sendMessage(handler.obtainMessage(requestWhat, reply(result)));
	}

	/** 返回结果的类型 */
	protected SoapResult newResult() {
		return new SoapResult();
	}

	/** 交给调用者的消息内容 */
	protected Object reply(SoapResult result) {
		return result;
	}

	/** 设置超时(毫秒) */
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/** 按返回键取消加载框：记下该请求，应答到达时由调用者丢弃 */
	@Override
	public void onClickBack() {
		mCancelWhat = what;
	}

	public int getmCancelWhat() {
		return mCancelWhat;
	}

	public void setmCancelWhat(int mCancelWhat) {
		this.mCancelWhat = mCancelWhat;
	}

	/** 关闭加载框 */
	public void dismiss() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
