/*
 * Routes script calls from work.html to ConvenientWorkActivity. "data" and "listdata" start
 * network requests that carry callbackId, while "appClick" and "picClick" open detail screens
 * built from the clicked item's parameters. onExec returns null for every action, and request
 * results reach the page later through the activity's handler.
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

public class WorkComponents extends AbsComponents {
    final ConvenientWorkActivity activity;
	
	public WorkComponents(ConvenientWorkActivity activity1) {
		this.activity = activity1;
	}

	@Override
	protected void onInit(Context context, BrowserCore core) {

	}

	@Override
	protected ComponentsResult onExec(String action, String callbackId,
			JSONArray params) throws JSONException {
		ComponentsResult ra = null;
		if ("data".equals(action)) {
			activity.getHomePictureFromWeb(callbackId);
		} else if (StringUtils.isEquals("listdata", action)) {
			String currentPage = params.getString(0);
			// The second parameter is passed on as the page size.
			String pageNum=params.getString(1);
			activity.getKonwledgeListFromWeb(callbackId, currentPage,pageNum,activity.keyWord);
		}else if (StringUtils.isEquals("appClick", action)) {
			// appClick and picClick share jumpNumber and open a screen only on odd values: after
			// onResume sets 0, taps run 0 (skip), 1 (open), 2 (skip), 3 (open). The counter grows
			// on every tap, whether or not a screen opens.
			if (1 ==  activity.jumpNumber % 2) {
				// Parameters are read by position: 1 is the url, 3 the image path, 4 the title;
				// indexes 0 and 2 are not read here.
				String urlStr = params.getString(1);
				String imagePath = params.getString(3);
				String titleText=params.getString(4);
				Intent intent = new Intent(activity,
						ConvenientWorkDetailActivity.class);
				intent.putExtra("url", urlStr);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("titleText", titleText);
				activity.startActivity(intent);
			}
			activity.jumpNumber++;
			
		}else if (StringUtils.isEquals("picClick", action)) {
			if (1 == activity.jumpNumber % 2) {
				String id = params.getString(0);
				String urlStr = params.getString(1);
				String type = params.getString(2);	
				String titleText=params.getString(3);
				String imagePath = params.getString(4);
				// A blank url opens nothing, though the counter still advances below.
				if (StringUtils.isNotBlank(urlStr)) {
					Intent intent = new Intent(activity, CommunityNewsDetailActivity.class);
					intent.putExtra("contentId", id);
					intent.putExtra("url", urlStr);
					intent.putExtra("imagePath", imagePath);
					intent.putExtra("titleText", titleText);
					intent.putExtra("type", type);
					activity.startActivity(intent);
				} 
			}
			activity.jumpNumber++;
	    }
		return ra;

	}

}
