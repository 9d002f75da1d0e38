/*
 * Answers script calls from the convenience page by reading and writing state on its
 * ConvenientLifeActivity. "templ" returns the apps stored for page id "3" as a JSON array.
 * "appClick" looks up the tapped app and launches it, unless the activity's isClick flag shows a
 * launch is already under way.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.util.Log;

import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import org.json.JSONArray;
import org.json.JSONException;

public class LifeComponents extends AbsComponents {
    final ConvenientLifeActivity activity;
	
	public LifeComponents(ConvenientLifeActivity activity1) {
		this.activity = activity1;
	}

	@Override
	protected void onInit(Context context, BrowserCore core) {

	}

	@Override
	protected ComponentsResult onExec(String action, String callbackId,
			JSONArray params) throws JSONException {
		ComponentsResult ra = null;
		Log.d(ConvenientLifeActivity.TAG, "action: " + action + ", params"
				+ params);
		if ("templ".equals(action)) {
			activity.appsInfoList = activity.appsDao.getAppInfoListByPageId("3");
			// A null or empty list leaves ra null, so the page gets no result.
			if (null != activity.appsInfoList && !activity.appsInfoList.isEmpty()) {
				JSONArray jsonArray = new JSONArray(activity.gson.toJson(activity.appsInfoList));
				ra = new ComponentsResult(jsonArray);
			}
		} else if ("appClick".equals(action)) {
			// isClick is set only once an app is found, so an unknown appId leaves taps enabled.
			if (!activity.getIsClick()) {
				String appId = params.getString(0);
				activity.appsInfo = activity.appsDao.getAppInfoByAppID(appId);
				if (activity.appsInfo != null) {
					activity.setIsClick(true);
					// Install type "2" goes through requestUtil, which was built with the
					// activity's handler; its CHECK_PLUGIN case clears isClick and either shows
					// the update screen or launches the app.
					if ("2".equals(activity.appsInfo.getAppInstallType())) {
						activity.requestUtil.getAppInfo(activity.appsInfo);
					}else {
						activity.frameUtil.startActivity(activity.appsInfo);
					}
				}
			}
		}
		return ra;

	}

}
