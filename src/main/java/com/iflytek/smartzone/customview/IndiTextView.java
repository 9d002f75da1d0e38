/*
 * A button whose label shows a count out of five, or a plain 完成. It starts clickable with the
 * selector background and can be switched off, which also drops the background.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.socks.library.KLog;
import com.iflytek.smartzonebh.R;

public class IndiTextView extends Button{

	private String mStr = "完成(%1$s/5)";

	public IndiTextView(Context context) {
		this(context, null);
	}

	public IndiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable();
	}

	/**
	 * This no-argument overload is separate from View.setClickable(boolean), and every constructor
	 * runs it through the chained calls.
	 */
	public void setClickable()
	{
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.btn_com_selector);
	}

	public void setComplete()
	{
		setText("完成");
	}

	public void setTitle(int num)
	{
		// mStr takes num as its only argument, so 3 gives 完成(3/5).
		String titleStr = String.format(mStr, num);
		KLog.i("kkkk", "s=" + mStr);
		setText(titleStr);
	}

	public void setUnClickable()
	{
		setClickable(false);
		setBackgroundDrawable(null);
	}

}
