/*
 * Shows the user's invite code and lets them share an invitation through a bottom popup. onCreate
 * reads the code stored by the application and formats it into ConfigUtil.INVITE_CONTENT once.
 * onClick reuses that text each time the share button is pressed, and only when the network is
 * available.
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
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.SharePopupWindow;
import com.iflytek.smartzone.domain.ShareContent;
import com.iflytek.smartzone.util.ConfigUtil;
import com.iflytek.smartzone.util.NetUtil;
import com.iflytek.smartzonebh.R;

/**
 * @description 邀请好友
 */
public class JoinActivity extends BaseActivity {
	
	@ViewInject(id = R.id.about_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	
	// 邀请码

	@ViewInject(id = R.id.join_num)
	private TextView inviteView;
	
	@ViewInject(id = R.id.about_share, listenerName = "onClick", methodName = "onClick")
	private TextView shareView;
	
	private SZApplication application;
	
	private SharePopupWindow sharePopupWindow; // 底部弹出窗口管理
	private String shareStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_join);
		application = (SZApplication) this.getApplicationContext();
		inviteView.setText(application.getString("invite_code",""));
		// A blank stored code fills the template's placeholder with an empty string.
		if (StringUtils.isBlank(application.getString("invite_code"))) {
			shareStr = String.format(ConfigUtil.INVITE_CONTENT,
					"");
        } else {
        	shareStr = String.format(ConfigUtil.INVITE_CONTENT,
					application.getString("invite_code"));
        }
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			onBackPressed();
			break;
		case R.id.about_share:
			if (NetUtil.isNetworkAvailable(this)) {
				ShareContent content = new ShareContent(null, ConfigUtil.SHARE_IP,
						ConfigUtil.SHARE_IMAGE, shareStr);
				// A new popup is created only when none exists or the last one has closed, so
				// repeated taps do not stack popups.
				if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
					sharePopupWindow = new SharePopupWindow(this, content);
					// The inflated layout is never attached; it serves only as the parent view
					// passed to showAtLocation.
					View root = LayoutInflater.from(JoinActivity.this).inflate(
							R.layout.fragment_mine, null);
					sharePopupWindow.showAtLocation(root, Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				// Without a network no popup opens, only a toast.
				BaseToast.showToastNotRepeat(JoinActivity.this,
						"网络未连接，请先连接网络！", 2000);
			}
			break;
		default:
			break;
		}
	}
}
