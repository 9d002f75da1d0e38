/*
 * Routes the detail page's two init actions to the matching fetch in IssueDetailActivity, passing
 * the page's callback id and the activity's stored id; other actions do nothing.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import org.json.JSONArray;

/**
 * 反馈或问题详情页面的网页组件
 */
public class IssueDetailComponents extends AbsComponents {
	final IssueDetailActivity activity;

	public IssueDetailComponents(IssueDetailActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onInit(Context context, BrowserCore browserCore) {

	}

	@Override
	protected ComponentsResult onExec(String action, String callbackId, JSONArray args) {
		// args is not read; the id comes from the activity, so onCreate must have set it before
		// the page fires these actions.
		if(StringUtils.isEquals("initQuestionDetail", action)){
			// 问题详情
			activity.getQuestionDetailFromWeb(callbackId, activity.id);
		}else if(StringUtils.isEquals("initFeedbackDetail", action)){
			// 反馈详情
			activity.getFeedbackDetailFromWeb(callbackId, activity.id);
		}

		return null;
	}
}
