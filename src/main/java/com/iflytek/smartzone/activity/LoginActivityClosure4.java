/*
 * Clears the activity's autoLogin box whenever the watched box is unchecked; checking it leaves
 * autoLogin as it is, the mirror of LoginActivityClosure3.
 */
package com.iflytek.smartzone.activity;

import android.widget.CompoundButton;

/**
 * 
 * @description   取消勾选时同时取消自动登录
 *
 */
 class LoginActivityClosure4 implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	LoginActivityClosure4(LoginActivity activity) {
		this.activity = activity;
	}

	

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (!isChecked) {
			activity.autoLogin.setChecked(false);
		}
	}
}
