/*
 * Full-screen popup menu with two entries, tv_unfollow and tv_set_default, both wired to one
 * caller listener that tells them apart by view id. It uses a dark, partly transparent background
 * and PopupwindowAnimationStyle for showing and hiding.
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
 * 关注社区菜单：取消关注、设为默认社区
 */
public class CommunityPopupWindow extends PopupWindow {
	private View mMenuView;

	public CommunityPopupWindow(Context context, View.OnClickListener l) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_community, null);
		setContentView(mMenuView);
		// Both entries share the caller's listener, which must check the view id itself.
		mMenuView.findViewById(R.id.tv_unfollow).setOnClickListener(l);
		mMenuView.findViewById(R.id.tv_set_default).setOnClickListener(l);

		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
	}
}
