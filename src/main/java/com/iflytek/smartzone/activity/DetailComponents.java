/*
 * Handles script calls from the detail page: an "imgClick" call opens ShowWebImageActivity with
 * the first parameter as its "image" extra. Every action returns null, so the page gets no result
 * back.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import org.json.JSONArray;
import org.json.JSONException;

public class DetailComponents extends AbsComponents {
    final ConvenientWorkDetailActivity activity;
	
	public DetailComponents(ConvenientWorkDetailActivity activity1) {
		this.activity = activity1;
	}
	
	@Override
	protected void onInit(Context context, BrowserCore core) {
	}

	@Override
	protected ComponentsResult onExec(String action, String callbackId,
			JSONArray params) throws JSONException {
		if (StringUtils.isEquals("imgClick", action)) {
			// An empty params array makes getString(0) throw JSONException, which propagates out
			// of onExec.
			String imgUrlPath = params.getString(0);
			Intent intent = new Intent(
					activity, ShowWebImageActivity.class);
			intent.putExtra("image", imgUrlPath);
			activity.startActivity(intent);
		}
		return null;

	}

}
