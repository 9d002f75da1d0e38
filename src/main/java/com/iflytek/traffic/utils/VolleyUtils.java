/*
 * Sends requests through VolleyUtil unchanged and only shapes the reply. newResult creates the
 * traffic SoapResult type, and reply replaces the error name when the network is not connected,
 * then returns the same result object.
 */
package com.iflytek.traffic.utils;

import android.content.Context;
import android.os.Handler;

import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzone.util.VolleyUtil;

import java.util.Map;

/**
 * 出行模块的网络通信类，应答以 traffic 的 SoapResult 交给调用者
 */
public class VolleyUtils extends VolleyUtil {

	public VolleyUtils(Context context, String url, Map<String, String> params, Handler handler, int what, int method,
			boolean showDialog, String tip) {
		super(context, url, params, handler, what, method, showDialog, tip);
	}

	/** responseDataFormat：业务数据的格式，门户对各格式的应答都放在同一外层结构里 */
	public VolleyUtils(Context context, String url, Map<String, String> params, Handler handler, int what, int method,
			boolean showDialog, String tip, int responseDataFormat) {
		super(context, url, params, handler, what, method, showDialog, tip);
	}

	@Override
	protected com.iflytek.smartzone.util.SoapResult newResult() {
		return new SoapResult();
	}

	@Override
	protected Object reply(com.iflytek.smartzone.util.SoapResult result) {
		// The error code is held as text, so the constant is compared in its string form. Any
		// other code keeps its original error name.
		if (String.valueOf(ErrorMessage.NET_NOT_CONNECT).equals(result.getErrorCode())) {
			result.setErrorName("网络未连接，请先连接网络");
		}
		return result;
	}
}
