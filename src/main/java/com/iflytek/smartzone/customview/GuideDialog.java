/*
 * Full-screen guide popup from dialog_guide whose confirm and cancel buttons call the two caller
 * listeners, while a tap elsewhere on the layout dismisses it.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.iflytek.smartzonebh.R;

public class GuideDialog extends PopupWindow {
	
	/**
	 * l1 is wired to the certify button and l2 to cancel. Neither button dismisses the window on
	 * its own, so the listeners must do it.
	 */
	public GuideDialog(Context context, View.OnClickListener l1, View.OnClickListener l2) {
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide, null);
		setContentView(view);
		Button btn_ok = (Button) view.findViewById(R.id.certify);
		Button btn_cancel = (Button) view.findViewById(R.id.cancel);
		
		btn_ok.setOnClickListener(l1);
		btn_cancel.setOnClickListener(l2);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

}
