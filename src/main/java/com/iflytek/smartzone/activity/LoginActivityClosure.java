/*
 * Text watcher that enables the login button only while both the user and password fields hold
 * non-blank text, and swaps the button's background to match.
 */
package com.iflytek.smartzone.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzonebh.R;

/**
 * 
 * @description 登录页面控件变化监听
 * 
 *
 */
class LoginActivityClosure implements TextWatcher {

	final LoginActivity activity;

	LoginActivityClosure(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Reads both fields from the activity rather than the edited text s, so one instance can
		// watch either field.
		if (StringUtils.isNotBlank(activity.login_editUser.getText().toString())
				&& StringUtils.isNotBlank(activity.login_editPassword.getText()
						.toString())) {
			activity.btnLogin.setBackgroundResource(R.drawable.btn_selector);
			activity.btnLogin.setEnabled(true);
		} else {
			activity.btnLogin.setBackgroundResource(R.drawable.bg_login_btn_unable);
			activity.btnLogin.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
