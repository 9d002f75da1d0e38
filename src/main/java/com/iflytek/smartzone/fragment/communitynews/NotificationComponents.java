/*
 * Receives the notification page's JavaScript calls for CommunityNotificationFragment. onExec
 * handles two actions. "data" passes the page number and size, with the fragment's area code, to
 * getNotifyFromWeb, using the callback id as the JS method. "appClick" stores the notification as
 * read and opens CommunityNewsDetailActivity; other actions are ignored, and null is always
 * returned.
 */
package com.iflytek.smartzone.fragment.communitynews;

import android.content.Context;
import android.content.Intent;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.activity.CommunityNewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationComponents extends AbsComponents {

    final CommunityNotificationFragment fragment;

    public NotificationComponents(CommunityNotificationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onInit(Context context, BrowserCore core) {
    }

    @Override
    protected ComponentsResult onExec(String action, String callbackId, JSONArray args) throws JSONException {
        if (StringUtils.isEquals("data", action)) {
            // 页码
            String currentPage = args.getString(0);
            // Only arguments 0 and 1 are read; a missing one makes getString throw JSONException
            // out of onExec.
            String pageSize = args.getString(1);
            fragment.getNotifyFromWeb(callbackId,currentPage,pageSize,fragment.areaCode);
        }else if(StringUtils.isEquals("appClick", action)){
            // 详情页面的点击事件
            if(fragment.jumpControl){
                // Clearing the flag at once blocks repeat taps until the fragment resumes.
                fragment.jumpControl = false;
                // contentId url type titleText imgUrl
                // 存储 已读的 通知ID 便于进行刷新
                String contentId = args.getString(0);
                // Saved before the intent starts, so the next successful load marks this
                // notification as read.
                fragment.notifyDao.saveNotifyIsReadedRecord(contentId);
                // 通知url
                String url = args.getString(1);
                // 通知类型
                String type = args.getString(2);
                // 通知title
                String titleText = args.getString(3);
                // 通知 图片地址
                String imgUrl = args.getString(4);
                Intent intent = new Intent(fragment.activity ,CommunityNewsDetailActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("url", url);
                intent.putExtra("type", type);
                intent.putExtra("titleText", titleText);
                intent.putExtra("imagePath", imgUrl);
                // Opens the same detail activity as the news list, with the same five extras.
                fragment.startActivity(intent);
            }
        }


        return null;
    }
}
