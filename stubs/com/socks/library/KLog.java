package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for KLog (com.socks.library.KLog), the logger the decompiled app named com.b.a.b.
 * Only the members the app calls; everything goes to android.util.Log.
 */
public class KLog {

	private static final String DEFAULT_TAG = "KLog";

	public static void d(Object msg) {
		Log.d(DEFAULT_TAG, String.valueOf(msg));
	}

	public static void d(String tag, Object... objects) {
		Log.d(tag, join(objects));
	}

	public static void i(String tag, Object... objects) {
		Log.i(tag, join(objects));
	}

	/** JSON text pretty-printed; anything else is logged as it is */
	public static void json(String tag, String json) {
		String text = json;
		try {
			if (json != null && json.trim().startsWith("{")) {
				text = new JSONObject(json).toString(4);
			} else if (json != null && json.trim().startsWith("[")) {
				text = new JSONArray(json).toString(4);
			}
		} catch (JSONException e) {
			text = json;
		}
		Log.d(tag, String.valueOf(text));
	}

	private static String join(Object... objects) {
		if (objects == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objects.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(objects[i]);
		}
		return sb.toString();
	}
}
