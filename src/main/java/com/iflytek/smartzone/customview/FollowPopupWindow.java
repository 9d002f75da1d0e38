/*
 * Shows a full-screen popup from popupwindow_follow with send-message, unfollow and cancel
 * entries. The constructor inflates the layout, makes it the content, and lets initWidget look up
 * the entries and set the size, dimmed background and animation. The two-argument form then sends
 * unfollow and send-message taps to one caller listener.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;

public class FollowPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;;
	private TextView tvSendMsg;
	private TextView tvUnfollow;
	private TextView tvCancle;
	
	public FollowPopupWindow(Context context) {
		super(context);
		mContext = context;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_follow, null);
		setContentView(mMenuView);
		
		initWidget(mMenuView);
    }
	
	/**
	 * this(context) has already run initWidget, so both views are set here. Only cancel dismisses
	 * the window, so the caller's listener must close it itself.
	 */
	public FollowPopupWindow(Context context, View.OnClickListener l) {
		this(context);
		tvUnfollow.setOnClickListener(l);
		tvSendMsg.setOnClickListener(l);
    }
	private void initWidget(View mMenuView){
		tvSendMsg=(TextView) mMenuView.findViewById(R.id.tv_send_msg);
		tvUnfollow=(TextView) mMenuView.findViewById(R.id.tv_unfollow);
		tvCancle=(TextView) mMenuView.findViewById(R.id.tv_cancel);
		tvCancle.setOnClickListener(new View.OnClickListener() {
			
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
	
	/**
	 * Relabels only the unfollow entry.
	 */
	public void setTextViewText(String text){
		tvUnfollow.setText(text);
	}
}
