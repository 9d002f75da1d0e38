package com.iflytek.smartzone.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.activity.CommunityNewsActivity;
import com.iflytek.smartzone.activity.CommunityNewsDetailActivity;
import com.iflytek.smartzone.activity.HomeActivity;
import com.iflytek.smartzone.activity.HotListActivity;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.activity.MyInfoActivity;
import com.iflytek.smartzone.activity.NewListActivity;
import com.iflytek.smartzone.customview.ExitPopupwindow;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzonebh.R;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BHHomeFragment$BHHomeComponents extends AbsComponents {

    final BHHomeFragment fragment;

	public BHHomeFragment$BHHomeComponents(final BHHomeFragment homeFragment) {
		this.fragment = homeFragment;
    }

    @Override
    protected void onInit(Context context, BrowserCore core) {
    }

    @Override
    protected ComponentsResult onExec(String action,
            String callbackId, JSONArray args) throws JSONException {

        if ("data".equals(action)) {
            String dataType = args.getString(0);
            if ("picture".equals(dataType)) {
                if (fragment.activity.getSharedPreferences("guide",
                        Activity.MODE_PRIVATE).getBoolean("isFirstRun", true)) {
                    SharedPreferences.Editor editor = fragment.activity
                            .getSharedPreferences("guide", Activity.MODE_PRIVATE).edit();
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                }
                fragment.getHomePictureFromWeb(callbackId);
            } else if (StringUtils.isEquals("login", dataType)) {
                fragment.refreshHomeFragment();
            } else if (StringUtils.isEquals("community", dataType)) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("community",
                            fragment.application.getString("community_name"));
                    fragment.webView.loadFrameJavaScript("",
                            jsonObj.toString(), callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (StringUtils.isEquals("hotList", dataType)) {
                String num = args.getString(1);
                String time = args.getString(2);
                fragment.getHotIssueListFromWeb(num, time, callbackId);
            } else if (StringUtils.isEquals("newList", dataType)) {
                String num = args.getString(1);
                String time = args.getString(2);
                fragment.getNewIssueListFromWeb(num, time, callbackId);
            } else if (StringUtils.isEquals("weather", dataType)) {
                fragment.getWeatherInfoFromWeb(callbackId);
            } else if (StringUtils.isEquals("notify", dataType)) {
                String pageIndex = args.getString(1);
                String pageSize = args.getString(2);
                String maxNotifyId = args.getString(3);
                String minNotifyId = args.getString(4);
                String time = args.getString(5);
                fragment.newsCurrentPage = pageIndex;
                fragment.newsPageSize = pageSize;
                fragment.getNotifyFromWeb(maxNotifyId, minNotifyId, time,
                        callbackId);
            }else if("balloon".equals(dataType)){
            	fragment.appsInfoList = fragment.appsDao.getAppInfoListByPageId("6");
            	if(fragment.appsInfoList!=null&&!fragment.appsInfoList.isEmpty()){
            		Log.d("SmartZone 首页显示信息", "气球数据"+new JSONArray(fragment.gson.toJson(fragment.appsInfoList)));
            		return new ComponentsResult(new JSONArray(fragment.gson.toJson(fragment.appsInfoList)));
				}
            } else if ("pictureBg".equals(dataType)) {
                fragment.getPictureBg(callbackId);
            }
        } else if (StringUtils.isEquals("picClick", action)) {
            if (!fragment.getIsClick()) {
                String id = args.getString(0);
                String url = args.getString(1);
                String newsType = args.getString(2);
                String titleText = args.getString(3);
                String imagePath = args.getString(4);
                Intent intent;
                if (StringUtils.isNotBlank(url)) {
                    intent = new Intent(fragment.activity,
                            CommunityNewsDetailActivity.class);
                    intent.putExtra("contentId", id);
                    intent.putExtra("url", url);
                    intent.putExtra("type", newsType);
                    intent.putExtra("titleText", titleText);
                    intent.putExtra("imagePath", imagePath);
                    fragment.startActivity(intent);
                }
            }
        } else if ("appClick".equals(action)) {
            if (!fragment.getIsClick()) {
                String appId = args.getString(0);
                fragment.appsInfo = fragment.appsDao.getAppInfoByAppID(appId);
                ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                if (fragment.appsInfo == null) {
                    return null;
                }
                fragment.setIsClick(true);
                if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                    fragment.requestUtil.getAppInfo(fragment.appsInfo);
                } else {
                    fragment.frameUtil.startActivity(fragment.appsInfo);
                }
            }
        } else if (StringUtils.isEquals("popClick", action)) {
            if (!fragment.getIsClick()) {
                fragment.setIsClick(true);
                String titleName = args.getString(0);
                String activityId = args.getString(1);
                String activityType = args.getString(2);
                String isEnd = args.getString(3);
                Intent intent = new Intent();
                if ("1".equals(activityType)) {
                    fragment.appDataMap = new Hashtable<String, String>();
                    fragment.appDataMap.put("mTitleName", titleName);
                    fragment.appDataMap.put("mActivityId", activityId);
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10001");
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.appsInfo
                            .setStartActivity("com.iflytek.publicservice.activity.EventInfoActivity_");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    ((HomeActivity) fragment.activity).appDataMap = fragment.appDataMap;
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivityWithData(
                                fragment.appsInfo, fragment.appDataMap);
                    }
                } else if ("2".equals(activityType)) {
                    fragment.appDataMap = new Hashtable<String, String>();
                    fragment.appDataMap.put("id", activityId);
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10002");
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    if ("1".equals(isEnd)) {
                        fragment.appDataMap.put("type", "2");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.neighborhoodcircle.activity.SportActivity_");
                    } else {
                        fragment.appDataMap.put("type", "1");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.neighborhoodcircle.activity.TopicShowActivity_");
                    }
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    ((HomeActivity) fragment.activity).appDataMap = fragment.appDataMap;
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivityWithData(
                                fragment.appsInfo, fragment.appDataMap);
                    }
                } else if ("3".equals(activityType)) {
                    fragment.appDataMap = new Hashtable<String, String>();
                    fragment.appDataMap.put("id", activityId);
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10003");
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    if ("1".equals(isEnd)) {
                        fragment.appDataMap.put("type", "2");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.socialdy.activity.PartyActivityDetailActivity_");
                    } else {
                        fragment.appDataMap.put("type", "1");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.socialdy.activity.PartyBuildDetailActivity_");
                    }
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    ((HomeActivity) fragment.activity).appDataMap = fragment.appDataMap;
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivityWithData(
                                fragment.appsInfo, fragment.appDataMap);
                    }
                }
            }
        } else if (StringUtils.isEquals("codeClick", action)) {
            String data = args.getString(0);
            if ("1".equals(data)) {
                if (!fragment.getIsClick()) {
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10001");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivity(fragment.appsInfo);
                    }
                }
            } else if ("2".equals(data)) {
                if (!fragment.getIsClick()) {
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10002");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivity(fragment.appsInfo);
                    }
                }
            } else if ("3".equals(data)) {
                if (!fragment.getIsClick()) {
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10003");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivity(fragment.appsInfo);
                    }
                }
            }
        } else if (StringUtils.isEquals("moreClick", action)) {
            String detailId = args.getString(0);
            if ("hotMore".equals(detailId)) {
                Intent intent = new Intent(fragment.activity,
                        HotListActivity.class);
                fragment.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.activity,
                        NewListActivity.class);
                fragment.activity.startActivity(intent);
            }
        } else if (StringUtils.isEquals("priseClick", action)) {
            if (fragment.application.isLogin()) {
                String id = args.getString(0);
                String url = args.getString(1);
                String type = args.getString(2);
                fragment.userPrize(id, url, type, callbackId);
            } else {
                Intent intent = new Intent(fragment.activity,
                        LoginActivity.class);
                fragment.startActivity(intent);
            }
        } else if (StringUtils.isEquals("delClick", action)) {
            String type = args.getString(0);
            String id = args.getString(1);
            if (fragment.exitLoginDialog == null
                    || !fragment.exitLoginDialog.isShowing()) {
                fragment.exitLoginDialog = new ExitPopupwindow(
                        "确定删除？",
                        "取消",
                        "确定",
                        fragment.activity,
                        new BHHomeFragmentBHHomeComponentsClosure(this, id, type, callbackId));
                View view = LayoutInflater.from(fragment.activity).inflate(
                        R.layout.fragment_fxhome, null);
                fragment.exitLoginDialog.showAtLocation(view, Gravity.CENTER,
                        0, 0);
            }
        } else if (StringUtils.isEquals("buttonClick", action)) {
            String buttonId = args.getString(0);
            if (StringUtils.isEquals("communityNews", buttonId)) {
                Intent intent = new Intent(fragment.activity,
                        CommunityNewsActivity.class);
                fragment.startActivity(intent);
            } else if (StringUtils.isEquals("picturePath", buttonId)) {
                if (fragment.application.isLogin()) {
                    Intent intent = new Intent(fragment.activity,
                            MyInfoActivity.class);
                    fragment.activity.startActivityForResult(intent, 12308);
                } else {
                    Intent intent = new Intent(fragment.activity,
                            LoginActivity.class);
                    intent.putExtra("homeFragmentIntent", "true");
                    fragment.activity.startActivityForResult(intent, 12307);
                }
            } else if (StringUtils.isEquals("userNamePath", buttonId)) {
                if (fragment.application.isLogin()) {
                    ((HomeActivity) fragment.activity).showMineFragment();
                } else {
                    Intent intent = new Intent(fragment.activity,
                            LoginActivity.class);
                    intent.putExtra("homeFragmentIntent", "true");
                    fragment.activity.startActivityForResult(intent, 12307);
                }
            } else if (StringUtils.isEquals("zoneName", buttonId)) {

            }
        } else if (StringUtils.isEquals("internet", action)) {
            boolean net = NetStateUtil.isNetworkConnected(fragment.activity);
            if (net) {
                fragment.webView.loadFrameJavaScript("", "{\"result\":\"true\"}",
                        callbackId);
            } else {
                fragment.webView.loadFrameJavaScript("", "{\"result\":\"false\"}",
                        callbackId);
            }
        }
        return null;
    }
}
