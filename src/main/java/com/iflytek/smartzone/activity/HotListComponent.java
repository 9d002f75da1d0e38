/*
 * Bridges calls from the today-hot page's script into HotListActivity by dispatching on the action
 * name in onExec. "data" forwards paging arguments to the activity's list fetch. "popClick" and
 * "codeClick" look up an app record by push type and store it, plus a data map for popClick, on
 * the activity. They then either start it or, for install type "2", request plugin info first;
 * that reply lands in the activity's handleMessage. Both click actions claim the activity's
 * jumpControler flag, so further taps are ignored until the activity resets it.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 今日热点页面的网页组件
 */
public class HotListComponent extends AbsComponents {
	/**
	 * Fields of this activity are read and written directly, so the component and activity share
	 * navigation state.
	 */
	final HotListActivity activity;

	public HotListComponent(HotListActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onInit(Context context, BrowserCore browserCore) {

	}

	@Override
	protected ComponentsResult onExec(String action, String jsMethod, JSONArray args) throws JSONException {
		Log.d("hotlist",action);
		if(StringUtils.isEquals("data",action)){
			// 今日热点
			String currentPageNo = args.getString(1);
			String pageSize = args.getString(2);
			// jsMethod is passed through so the reply is delivered to the page function that asked
			// for it.
			activity.getHotIssueListFromWeb(currentPageNo,pageSize,jsMethod);

		}else if(StringUtils.isEquals("popClick", action)){
			if (activity.jumpControler) {
				// Cleared before any lookup, so an unmatched pushType or a null app record leaves
				// navigation blocked until onResume.
				activity.jumpControler = false;
				String title = args.getString(0);//活动标题
				String activityId = args.getString(1);// 活动的id
				String pushType = args.getString(2);//要跳转的页面标识 1：活动 2：圈聊  3：党建
				String topicType = args.getString(3);//话题类型

				Intent intent = new Intent();

				if ("1".equals(pushType)) {
					// A fresh map per tap replaces any data from an earlier tap.
					activity.appDataMap = new Hashtable<>();
					activity.appDataMap.put("mTitleName", title);
					activity.appDataMap.put("mActivityId", activityId);
					activity.appsInfo = activity.appsDao.getAppInfoByAppID("10001");
					if (activity.appsInfo != null) {
						// The record's start class is overridden before starting, so the app opens
						// at this detail screen rather than its default entry.
						activity.appsInfo.setStartActivity("com.iflytek.publicservice.activity.EventInfoActivity_");
						// Install type "2" goes through requestUtil.getAppInfo, and the
						// CHECK_PLUGIN reply then decides between starting and updating. Any other
						// type starts at once.
						if("2".equals(activity.appsInfo.getAppInstallType())){
							activity.requestUtil.getAppInfo(activity.appsInfo);
						}else{
							activity.frameUtil.startActivityWithData(activity.appsInfo, activity.appDataMap);
						}
					}
				} else if ("2".equals(pushType)) {
					activity.appDataMap = new Hashtable<>();
					activity.appDataMap.put("id", activityId);
					activity.appsInfo = activity.appsDao.getAppInfoByAppID("10002");
					if (activity.appsInfo != null) {
						// For example, topicType "1" sends type "2" and opens SportActivity_; any
						// other topicType sends type "1" and opens TopicShowActivity_.
						if("1".equals(topicType)){
							activity.appDataMap.put("type","2");
							activity.appsInfo.setStartActivity("com.iflytek.neighborhoodcircle.activity.SportActivity_");
						}else{
							activity.appDataMap.put("type","1");
							activity.appsInfo.setStartActivity("com.iflytek.neighborhoodcircle.activity.TopicShowActivity_");
						}
						if("2".equals(activity.appsInfo.getAppInstallType())){
							activity.requestUtil.getAppInfo(activity.appsInfo);
						}else{
							activity.frameUtil.startActivityWithData(activity.appsInfo, activity.appDataMap);
						}
					}
				} else if ("3".equals(pushType)) {
					activity.appDataMap = new Hashtable<>();
					activity.appDataMap.put("id", activityId);
					activity.appsInfo = activity.appsDao.getAppInfoByAppID("10003");
					if (activity.appsInfo != null) {
						// Same mapping as push type 2: topicType "1" gives type "2" and the
						// activity-detail screen, anything else gives type "1".
						if("1".equals(topicType)){
							activity.appDataMap.put("type","2");
							activity.appsInfo.setStartActivity("com.iflytek.socialdy.activity.PartyActivityDetailActivity_");
						}else{
							activity.appDataMap.put("type","1");
							activity.appsInfo.setStartActivity("com.iflytek.socialdy.activity.PartyBuildDetailActivity_");
						}
						if("2".equals(activity.appsInfo.getAppInstallType())){
							activity.requestUtil.getAppInfo(activity.appsInfo);
						}else{
							activity.frameUtil.startActivityWithData(activity.appsInfo, activity.appDataMap);
						}
					}
				}
			}
		}else if(StringUtils.isEquals("codeClick", action)){
			if (activity.jumpControler) {
				activity.jumpControler = false;
				// Only index 0 is read; the app starts at its default entry with no data map, and
				// appDataMap is left as it was.
				String pushType = args.getString(0);//要跳转的页面标识 1：活动 2：圈聊  3：党建

				if ("1".equals(pushType)) {
					activity.appsInfo = activity.appsDao.getAppInfoByAppID("10001");
					if (activity.appsInfo != null) {
						if("2".equals(activity.appsInfo.getAppInstallType())){
							activity.requestUtil.getAppInfo(activity.appsInfo);
						}else{
							activity.frameUtil.startActivity(activity.appsInfo);
						}
					}
				} else if ("2".equals(pushType)) {
					activity.appsInfo = activity.appsDao.getAppInfoByAppID("10002");
					if (activity.appsInfo != null) {
						if("2".equals(activity.appsInfo.getAppInstallType())){
							activity.requestUtil.getAppInfo(activity.appsInfo);
						}else{
							activity.frameUtil.startActivity(activity.appsInfo);
						}
					}
				} else if ("3".equals(pushType)) {
					activity.appsInfo = activity.appsDao.getAppInfoByAppID("10003");
					if (activity.appsInfo != null) {
						if("2".equals(activity.appsInfo.getAppInstallType())){
							activity.requestUtil.getAppInfo(activity.appsInfo);
						}else{
							activity.frameUtil.startActivity(activity.appsInfo);
						}
					}
				}
			}
		}

		return null;
	}
}
