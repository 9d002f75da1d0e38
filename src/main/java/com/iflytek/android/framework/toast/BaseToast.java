/*
 * Keeps one shared Toast and a main-thread Handler. Each call removes the pending timeout, reuses
 * or creates the toast, schedules cancel after duration milliseconds and shows the toast. The
 * cancel runnable also clears the field, so the next call builds a new Toast.
 */
package com.iflytek.android.framework.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 防止重复显示消息：全应用共用一个 Toast，新消息替换正在显示的文字
 */
public class BaseToast {

	private static Toast toast;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	// 显示时长到后取消
	private static final Runnable cancel = new Runnable() {
		@Override
		public void run() {
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
		}
	};

	/**
	 * @param duration 显示时长（毫秒）
	 */
	public static void showToastNotRepeat(Context context, String text, int duration) {
		handler.removeCallbacks(cancel);
		if (toast == null) {
			// Uses the application context so that the long-lived static field does not keep an
			// activity alive.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		handler.postDelayed(cancel, duration);
		toast.show();
	}

	public static void showToastNotRepeat(Context context, int resId, int duration) {
		showToastNotRepeat(context, context.getString(resId), duration);
	}
}
