/*
 * Lets a logged-in user change the password. onClick checks the inputs in a fixed order and stops
 * at the first failure with a toast. If a network is present, submitToWeb builds the request,
 * encrypts it and posts it through VolleyUtil. The reply comes back on the Handler given to
 * VolleyUtil, and handleMessage, keyed by the 4097 request code, reports the outcome, updates a
 * remembered password and closes with RESULT_OK.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：原密码、新密码、确认新密码
 */
public class PswActivity extends BaseActivity implements Handler.Callback {
	/* 返回 */
	@ViewInject(id = R.id.psw_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout btnBack;
	/* 原密码 */
	@ViewInject(id = R.id.psw_old)
	private EditText editOldPassword;
	/* 新密码 */
	@ViewInject(id = R.id.psw_new)
	private EditText editPassword;
	/* 确认新密码 */
	@ViewInject(id = R.id.psw_re_new)
	private EditText editRePassword;
	/* 提交 */
	@ViewInject(id = R.id.psw_submit, listenerName = "onClick", methodName = "onClick")
	private Button btnSubmit;

	/**
	 * Its stored strings supply the userId sent with the request and hold the remembered password
	 * that is updated on success.
	 */
	private SZApplication application;
	private CommUtil commUtils;
	private VolleyUtil mVolleyUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		application = (SZApplication) getApplication();
		commUtils = new CommUtil();
		// VolleyUtil delivers its replies as Messages to this Handler, which calls handleMessage
		// on the thread that created it, here the main thread.
		mVolleyUtil = new VolleyUtil(this, new Handler(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.psw_back:
				finish();
				break;
			case R.id.psw_submit:
				String oldPassword = editOldPassword.getText().toString();
				String password = editPassword.getText().toString();
				if (StringUtils.isBlank(oldPassword)) {
					BaseToast.showToastNotRepeat(this, "请输入原密码", 2000);
					return;
				}
				if (StringUtils.isBlank(password)) {
					BaseToast.showToastNotRepeat(this, "请输入新密码", 2000);
					return;
				}
				// The length check runs before the character check, so the limit is 6 to 14
				// inclusive: 5 or 15 characters fail here, and 6 or 14 pass on to the next check.
				if (6 > password.length() || 14 < password.length()) {
					BaseToast.showToastNotRepeat(this, "密码长度需在6-14位之间", 2000);
					return;
				}
				if (!commUtils.isMatcherPassword(password)) {
					BaseToast.showToastNotRepeat(this, "密码只能输入字母、数字", 2000);
					return;
				}
				// The confirmation must match exactly, with no trimming, so a trailing space in
				// only one field counts as a mismatch.
				if (!password.equals(editRePassword.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "两次密码不一致，请重新输入", 2000);
					return;
				}
				// The request is built only when a network is present; otherwise nothing is sent
				// and the user stays on the page.
				if (NetStateUtil.isNetworkConnected(this)) {
					submitToWeb(oldPassword, password);
				} else {
					BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！", 2000);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 提交修改密码
	 */
	private void submitToWeb(String oldPassword, String password) {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("userId", application.getString("userId", ""));
		requestData.put("oldPassword", oldPassword);
		requestData.put("newPassword", password);
		// The business fields are wrapped in a RequestData under service code S4002, the whole
		// object is serialized to JSON and encrypted, and only the returned key and data travel,
		// as form fields k and d.
		RequestData rData = CommUtil.sendRequestData("S4002", CommUtil.changeJson(requestData),
				getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(rData), getApplicationContext());
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		// 4097 is the what code carried by the reply, and it must match the branch in
		// handleMessage.
		mVolleyUtil.init("", params, 4097, Request.Method.POST, true, false, "修改密码中，请稍后...");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message whose what equals the code VolleyUtil has marked as cancelled is dropped. The
		// marker is then reset to -1, so a later reply with the same code is handled again.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		SoapResult result = (SoapResult) msg.obj;
		if (4097 == msg.what) {
			if (result.isFlag()) {
				BaseToast.showToastNotRepeat(this, "修改密码成功", 2000);
				// 记住的密码换成新密码，自动登录用它
				if (StringUtils.isNotBlank(application.getString("password_value"))) {
					application.setString("password_value", editPassword.getText().toString());
				}
				// RESULT_OK tells the calling screen that the change succeeded.
				setResult(RESULT_OK);
				finish();
			} else {
				// The error code arrives as JSON text. It is parsed to an int and mapped to a
				// message, and a blank mapping falls back to the generic failure toast.
				String errorMessage = ErrorMessage.getMessage(new JsonParser().parse(result.getErrorCode()).getAsInt());
				if (StringUtils.isNotBlank(errorMessage)) {
					BaseToast.showToastNotRepeat(this, errorMessage, 2000);
				} else {
					BaseToast.showToastNotRepeat(this, "修改密码失败", 2000);
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity goes away, so nothing VolleyUtil shows outlives the
		// window.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}
}
