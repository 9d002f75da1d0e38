package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * 网页组件：页面通过 BrowserCore 调用其 exec
 */
public interface Components {

	/**
	 * @param action 页面请求的动作
	 * @param callBackId 页面回调函数名
	 * @param args 参数，JSON 数组文本
	 * @return 返回给页面的结果，null 表示不回调页面
	 */
	ComponentsResult exec(String action, String callBackId, String args);

	/**
	 * Gets the context and the hosting BrowserCore.
	 */
	void init(Context context, BrowserCore browserCore);

	void onDestroy();
}
