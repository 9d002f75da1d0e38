/*
 * Builds a full-screen popup from the select-photo layout. The caller's listener is attached to
 * the take-photo and pick-from-album rows, while cancel only closes the popup.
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
 * 选择头像：拍照、从相册选择、取消
 */
public class SelectPhotoPopupWindow extends PopupWindow {

	public SelectPhotoPopupWindow(Context context, View.OnClickListener l) {
		super(context);
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_photo, null);
		setContentView(mMenuView);
		mMenuView.findViewById(R.id.take_photo).setOnClickListener(l);
		mMenuView.findViewById(R.id.select_photo).setOnClickListener(l);
		// Cancel is handled here, so the caller's listener is attached only to the two photo rows.
		mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
	}
}
