/*
 * Sends one plugin version check. getAppInfo puts the app code and the current version code into a
 * map and wraps it as an S3001 RequestData. It then encrypts the serialized envelope with the
 * framework EncryptionService and posts the key and the data as form fields k and d through
 * VolleyUtil. The reply reaches the given Handler with what set to CHECK_PLUGIN.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.domain.AppsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件版本校验：应答以 what=12361 交给调用者，数据为空说明已是最新版本，否则为 PluginBean
 */
public class RequestUtil {

	/** 版本校验返回 */
	public static final int CHECK_PLUGIN = 12361;
	/** 插件版本校验服务 */
	public static final String CHECK_PLUGIN_METHOD = "S3001";

	private Context context;
	private Handler handler;

	public RequestUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getAppInfo(AppsInfo appsInfo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appCode", appsInfo.getAppCode());
		map.put("appVersionCode", appsInfo.getAppVersionCode());
		// The application context is passed here and below, so the request does not hold on to the
		// caller's Activity.
		RequestData requestData = CommUtil.sendRequestData(CHECK_PLUGIN_METHOD, CommUtil.changeJson(map),
				context.getApplicationContext());
		// The whole serialized RequestData is encrypted, not only the parameter map.
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), context.getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		new VolleyUtil(context, "", params, handler, CHECK_PLUGIN, Request.Method.POST, false, "").sendRequest();
	}
}
