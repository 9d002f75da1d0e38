/*
 * Full-screen popup that sends the user to the login screen. Its button starts LoginActivity from
 * the given context and closes the popup, and lifting a finger anywhere else on the layout also
 * closes it.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzonebh.R;

public class GuideLoginPopupwindow extends PopupWindow {
	private View mMenuView;
	private Button btn_confirm;

	/**
	 * context is final because the click listener uses it to start the activity.
	 */
	public GuideLoginPopupwindow(final Context context) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_guide_login, null);
		btn_confirm = (Button) mMenuView.findViewById(R.id.btn_guider_to_login);

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// 手指抬起时关闭弹出窗体
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Consumes every event so the layout receives the whole gesture and dismisses once, on
			// ACTION_UP. Touches on the button go to the button's click listener instead.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}
}
