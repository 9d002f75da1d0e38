/*
 * Reuses MsgDetailPopupWindow with its copy entry hidden, so only delete remains. The caller's
 * one-method listener is wrapped into the parent's listener, and onCopy does nothing.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.view.View;

import com.iflytek.smartzonebh.R;

/**
 * 私信会话长按菜单：只有删除的消息菜单
 */
public class DeleteMsgPopupWindow extends MsgDetailPopupWindow {

	public DeleteMsgPopupWindow(Context context) {
		super(context);
		getContentView().findViewById(R.id.tv_copy).setVisibility(View.GONE);
	}

	/**
	 * The caller's listener is called only on delete; a null listener fails only when delete is
	 * tapped.
	 */
	public void setOnOperationListener(final OnOperationListener listener) {
		super.setOnOperationListener(new MsgDetailPopupWindow.OnOperationListener() {
			@Override
			public void onCopy() {
			}

			@Override
			public void onDelete() {
				listener.onDelete();
			}
		});
	}

	public interface OnOperationListener {
		public void onDelete();
	}
}
