/*
 * Full-screen PopupWindow that shows the certification photo notice over a dark, partly
 * transparent background; a tap anywhere on the content dismisses it.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.iflytek.smartzonebh.R;

/**
 * 实名认证拍照提示
 */
public class CertifyPopupwindow extends PopupWindow {

	/**
	 * The background color is ARGB black at alpha 0xb0, that is 176 of 255, so the page below
	 * stays faintly visible.
	 */
	public CertifyPopupwindow(Context context) {
		super(context);
		// Inflated without a parent, so the popup's MATCH_PARENT size decides its extent.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_certify_notice, null);
		// 点击任意处关闭
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
