/*
 * Holds a status, a message and an optional data array, which toString serializes into the JSON
 * object sent to the page.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件返回给页面的结果，页面收到的是 toString() 的 JSON：
 * {"status":"OK"|"Error","message":"...","result":[...]}（无数据时没有 result）
 */
public class ComponentsResult {
	private String status;
	private String message;
	private JSONArray result;

	public ComponentsResult() {
		// The default result has status OK and an empty message.
		this("OK", "");
	}

	public ComponentsResult(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public ComponentsResult(JSONArray result) {
		this();
		this.result = result;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("status", status);
			json.put("message", message);
			// put with a null value removes the key, which is how result is left out when absent.
			// put throws only for a null name or a non-finite number, and neither can occur here.
			json.put("result", result);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
