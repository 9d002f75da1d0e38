/*
 * Joins the first candidate word of each speech-dictation segment into plain text. Malformed input
 * stops the parse, and the words gathered so far are returned.
 */
package com.iflytek.smartzone.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音听写结果解析
 */
public class JsonParserUtil {

	/** 听写结果 {"ws":[{"cw":[{"w":"词"}]}]} 中每段第一个候选词连成的文字 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				// Only the top candidate is used; e.g. two segments whose first words are "a" and
				// "b" give "ab".
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
