/*
 * Confirmation popup with an optional icon, a title, and cancel and OK buttons, shown centered
 * over the activity's window. Cancel dismisses by default; the OK listener belongs to the caller
 * and does not dismiss on its own. The first constructor fills the texts and OK listener through
 * the same setters callers may use later.
 */
package com.iflytek.smartzone.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;

/**
 * 确认弹窗：标题，取消与确定两个按钮（退出登录、删除帖子、放弃编辑、申请志愿者等）；
 * 确定交给调用方的监听，取消关闭弹窗
 */
public class ExitPopupwindow extends PopupWindow {

	private Activity activity;
	private TextView titleView;
	private Button cancelButton;
	private Button okButton;

	public ExitPopupwindow(String title, String cancelText, String okText, Activity activity,
			View.OnClickListener okListener) {
		// Delegates with no icon and the activity's own theme, then sets the texts and OK action.
		this(activity, 0, 0);
		setDialogTitle(title);
		setButtonCancelText(cancelText);
		setButtonOkText(okText);
		setButtonOkListener(okListener);
	}

	/**
	 * @param iconId 标题上方的图标，0 为无
	 * @param themeId 弹窗内容的主题，0 为页面的主题
	 */
	public ExitPopupwindow(Activity activity, int iconId, int themeId) {
		super(activity);
		this.activity = activity;
		// themeId 0 inflates with the activity; any other id wraps it in a ContextThemeWrapper, so
		// the layout's theme attributes resolve from that theme.
		View view = LayoutInflater.from(themeId == 0 ? activity : new ContextThemeWrapper(activity, themeId))
				.inflate(R.layout.popupwindow_exit, null);
		ImageView icon = (ImageView) view.findViewById(R.id.exit_icon);
		// iconId 0 removes the icon from the layout instead of showing an empty space.
		if (iconId == 0) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setImageResource(iconId);
		}
		titleView = (TextView) view.findViewById(R.id.exit_title);
		cancelButton = (Button) view.findViewById(R.id.exit_cancel);
		okButton = (Button) view.findViewById(R.id.exit_ok);
		// Default cancel action; setButtonCancelListener replaces it, so a custom cancel listener
		// must dismiss the popup itself.
		setButtonCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focusable so touches and the back key go to the popup rather than the page behind it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	public void setDialogTitle(String title) {
		titleView.setText(title);
	}

	public void setButtonOkText(String text) {
		okButton.setText(text);
	}

	public void setButtonCancelText(String text) {
		cancelButton.setText(text);
	}

	public void setButtonOkListener(View.OnClickListener listener) {
		// The OK listener is set as given, so the popup stays open unless the caller dismisses it.
		okButton.setOnClickListener(listener);
	}

	public void setButtonCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	/** 点击弹窗外是否关闭 */
	public void setCanceledOnTouchOutside(boolean cancel) {
		// Outside touches close the popup only because a background drawable is set in the
		// constructor.
		setOutsideTouchable(cancel);
	}

	/** 在页面中间显示 */
	public void show() {
		// The activity's decor view supplies the window to attach to, and the popup is centered in
		// it.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
