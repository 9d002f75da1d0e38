/*
 * Adds nothing to LoadingDialog; it only passes the context and text to its constructor.
 */
package com.iflytek.traffic.customview;

import android.content.Context;

import com.iflytek.smartzone.customview.LoadingDialog;

/**
 * 出行与圈子页面的加载框：即应用的 LoadingDialog
 */
public class SmartXYProgressDialog extends LoadingDialog {

	public SmartXYProgressDialog(Context context, String text) {
		super(context, text);
	}
}
