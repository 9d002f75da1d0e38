/*
 * Checks the activity's rememberPsd box whenever the watched box becomes checked; unchecking the
 * watched box leaves rememberPsd unchanged.
 */
package com.iflytek.smartzone.activity;

import android.widget.CompoundButton;

/**
 * 登录页面监听：勾选时同时勾选记住密码
 *
 */
class LoginActivityClosure3 implements CompoundButton.OnCheckedChangeListener {
	
	final LoginActivity activity;

	LoginActivityClosure3(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.rememberPsd.setChecked(true);
		}
	}
	
}
