/*
 * Small wrap-content menu popup from popupwindow_title_right_menu. Its only wired entry, the share
 * item, passes taps to the caller's listener.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.smartzonebh.R;

public class MoreMenuPopupwindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout shareItem;

	public MoreMenuPopupwindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_title_right_menu, null);
		shareItem = (LinearLayout) mMenuView.findViewById(R.id.share_item);
		// Nothing here dismisses the menu after a share tap, so the listener must do it.
		shareItem.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}
}
