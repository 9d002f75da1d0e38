/*
 * Wraps a Dialog that shows an animated loading image with a message. Back does not close it by
 * itself, because the dialog is non-cancelable. The key listener closes it only when cancelling is
 * allowed and a back callback was set, and it calls that callback first.
 */
package com.iflytek.smartzone.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzonebh.R;

public class LoadingDialog {

	private Dialog dialog;
	private TextView textView;
	private Context mContext;

	boolean canCancelable=true;
	cancelDialogByBack cancelByBack;

	public LoadingDialog(Context context,String text){
		dialog = new Dialog(context, R.style.CustomProgressDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
		ImageView imgImageView=(ImageView) v.findViewById(R.id.loading_img);
		imgImageView.setBackgroundResource(R.drawable.anim_loading);
		AnimationDrawable anim=(AnimationDrawable) imgImageView.getBackground();
		// The animation starts at construction, before show is called.
		anim.start();
		textView = (TextView) v.findViewById(R.id.progressDialog_text);
		textView.setText(text);

		dialog.setContentView(v);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one Back press runs the callback once. With
				// canCancelable false or no callback set, Back is ignored.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && canCancelable && cancelByBack!=null) {
						cancelByBack.onClickBack();
						LoadingDialog.this.dismiss();
					}
				}
				// The key is not consumed, but the dialog is non-cancelable, so it closes only
				// through the dismiss above.
				return false;
			}
		});
	} 

	// 关闭方法
	public void dismiss(){
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	// 查询是否显示
	public boolean isShow(){
		if (dialog != null){
			return dialog.isShowing();
		}
		else return false;
	}

	public void setCancelable(boolean bool){
		canCancelable=bool;
	}
	
	public void setClickBack(cancelDialogByBack cancel){
		cancelByBack=cancel;
	}

	// 关闭监听
	public void setDismissListener(DialogInterface.OnDismissListener listener){
		dialog.setOnDismissListener(listener);
	}

	// 设置显示文字
	public LoadingDialog setText(String text){
		// Blank text is ignored and the current message kept. Returning this lets
		// setText(...).show() be chained.
		if(StringUtils.isNotBlank(text))
			textView.setText(text);
		return this;
	}

	// 显示
	public void show(){
		if (dialog != null)
			dialog.show();
	}

	public interface cancelDialogByBack {
		public void onClickBack();
	}

	/** 返回键关闭加载框时的操作 */
	public interface LoadingClickBack extends cancelDialogByBack {
		void backExecution();

		/**
		 * The default method forwards to backExecution, leaving one abstract method so a lambda
		 * can implement this interface.
		 */
		@Override
		default void onClickBack() {
			backExecution();
		}
	}
}
