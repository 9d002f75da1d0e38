/*
 * Status view built in code without a layout: an image and two text lines stacked vertically and
 * centered, shown in place of a list. It starts as the no-data state with the no_data image,
 * "暂无数据" and an empty second line; the setters replace these for other states.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;

/**
 * 数据状态页：无数据、加载失败、无网络时代替列表显示（图片与两行文字），点击由页面设置的监听重试；未设置时为无数据
 */
public class CustomDataStatusView extends LinearLayout {

	private ImageView imageView;
	private TextView textView;
	private TextView textViewTwo;

	/**
	 * This is the constructor used when inflating from XML, so the view can be declared in
	 * layouts.
	 */
	public CustomDataStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.no_data);
		textView = new TextView(context);
		textView.setText("暂无数据");
		textView.setGravity(Gravity.CENTER);
		textViewTwo = new TextView(context);
		textViewTwo.setGravity(Gravity.CENTER);
		addView(imageView);
		addView(textView);
		addView(textViewTwo);
	}

	public void setImageViewResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void setTextViewText(String text) {
		textView.setText(text);
	}

	public void setTextViewTextTwo(String text) {
		textViewTwo.setText(text);
	}
}
