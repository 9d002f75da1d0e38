/*
 * Adapts the string-based Components contract. exec parses args into a JSONArray and delegates to
 * onExec, init forwards to onInit, and onDestroy does nothing unless a subclass overrides it.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 网页组件基类：参数解析为 JSONArray 后交给 onExec
 */
public abstract class AbsComponents implements Components {

	@Override
	public ComponentsResult exec(String action, String callBackId, String args) {
		try {
			// Null or empty args become an empty array. Malformed JSON, or a JSONException thrown
			// by onExec, becomes an Error result that carries the exception message, and a null
			// message becomes the text "null".
			JSONArray params = TextUtils.isEmpty(args) ? new JSONArray() : new JSONArray(args);
			return onExec(action, callBackId, params);
		} catch (JSONException e) {
			return new ComponentsResult("Error", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void init(Context context, BrowserCore browserCore) {
		onInit(context, browserCore);
	}

	@Override
	public void onDestroy() {
	}

	protected abstract void onInit(Context context, BrowserCore browserCore);

	protected abstract ComponentsResult onExec(String action, String callbackId, JSONArray args) throws JSONException;
}
