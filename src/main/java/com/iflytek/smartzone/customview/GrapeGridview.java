/*
 * A GridView that drops drag moves so it never scrolls itself, while down and up events still
 * reach it for taps.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GrapeGridview extends GridView {
	 
	public GrapeGridview(Context context) {
		super(context);
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// event.getAction() == MotionEvent.ACTION_MOVE时屏蔽GridView的滑动事件
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true without calling super swallows the move, so neither the grid nor its
			// items see it.
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}
