/*
 * Shows the about screen with the app version and a share action. Clicks on the back and share
 * views are routed to onClick by the ViewInject annotations. Sharing needs a network connection
 * and opens at most one share popup at a time, which is kept in the sharePopupWindow field.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.smartzone.customview.SharePopupWindow;
import com.iflytek.smartzone.domain.ShareContent;
import com.iflytek.smartzone.util.ConfigUtil;
import com.iflytek.smartzone.util.NetUtil;
import com.iflytek.smartzone.util.VersionUtil;
import com.iflytek.smartzonebh.R;

public class AboutActivity extends BaseActivity {
	
	@ViewInject(id = R.id.about_back,  listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	
	@ViewInject(id = R.id.about_share,  listenerName = "onClick", methodName = "onClick")
	private TextView shareView;
	
	@ViewInject(id = R.id.version_name)
	private TextView versionNameView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		versionNameView.setText("版本号：V"+VersionUtil.getVersionName(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			onBackPressed();
			break;
		case R.id.about_share:
			if (NetUtil.isNetworkAvailable(this)) {
				ShareContent content = new ShareContent(null,
						ConfigUtil.SHARE_IP,
						ConfigUtil.SHARE_IMAGE,
						ConfigUtil.SHARE_CONTENT);

				// A second tap while the popup is still visible returns early, so only one popup
				// exists at a time; once it is dismissed, the next tap builds a new one.
				if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
					return;
				}
				sharePopupWindow = new SharePopupWindow(this, content);

				// The inflated layout is never attached to this screen; it only serves as the
				// anchor argument for showAtLocation, which puts the popup at the bottom centre.
				View parentView = LayoutInflater.from(this).inflate(
						R.layout.fragment_mine, null);
				sharePopupWindow.showAtLocation(parentView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// Without a connection no popup is built and the toast is shown for 2000 ms
				// instead.
				BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！",
			 				2000);
			}
			break;
		}

	}
	
  /** 分享的popupWindow */
    private SharePopupWindow sharePopupWindow;
}
