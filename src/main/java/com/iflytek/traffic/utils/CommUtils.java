/*
 * Gives the traffic screens one place for network checks, JSON and request building, and hiding
 * the keyboard. The JSON and request methods are static and pass straight to the shared CommUtil.
 * Only the network check needs an instance built with a Context.
 */
package com.iflytek.traffic.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.NetStateUtil;

import java.util.Map;

/**
 * 出行模块的公用方法
 */
public class CommUtils {

	private Context context;

	public CommUtils(Context context) {
		this.context = context;
	}

	public boolean isNetworkConnected() {
		return NetStateUtil.isNetworkConnected(context);
	}

	public static String changeJson(Map<String, ?> map) {
		return CommUtil.changeJson(map);
	}

	public static RequestData sendRequestData(String method, String json) {
		return CommUtil.sendRequestData(method, json);
	}

	/** 隐藏软键盘 */
	public static void hideInput(Activity activity) {
		// The focused view supplies the window token the keyboard belongs to; when nothing has
		// focus, the method does nothing.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
