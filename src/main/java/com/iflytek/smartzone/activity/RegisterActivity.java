/*
 * Registers a new account with a phone number, an SMS code, a password typed twice, an optional
 * invite code and acceptance of the user agreement. A shared TextWatcher keeps the submit button
 * disabled until all four required fields hold text, and onClick still checks every field in order
 * before sending anything. The code request (8199) and the registration (8200) are each built into
 * a RequestData, encrypted and posted through one VolleyUtil, whose replies arrive in
 * handleMessage. Sending a code also starts a 60-second countdown that locks the resend button. On
 * success the phone number and password are returned to the caller.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、短信验证码、密码、邀请码，成功后把账号和密码交给登录页面
 */
public class RegisterActivity extends BaseActivity implements Handler.Callback {
	/* 退出 */
	@ViewInject(id = R.id.register_btnBack, listenerName = "onClick", methodName = "onClick")
	private LinearLayout btnBack;
	/* 发送验证码 */
	@ViewInject(id = R.id.register_btnCode, listenerName = "onClick", methodName = "onClick")
	Button btnCode;
	/* 注册 */
	@ViewInject(id = R.id.register_btnSubmit, listenerName = "onClick", methodName = "onClick")
	Button btnSubmit;

	/* 手机号码 */
	@ViewInject(id = R.id.register_editTelephone)
	EditText editTelephone;
	/* 验证码 */
	@ViewInject(id = R.id.register_editInputCode)
	EditText editInputCode;
	/* 输入密码 */
	@ViewInject(id = R.id.register_editInputPass)
	EditText editPassword;
	/* 确认密码 */
	@ViewInject(id = R.id.register_re_editInputPass)
	EditText editRePassword;
	/* 邀请码(选填) */
	@ViewInject(id = R.id.register_editInvite)
	EditText editInvite;
	/* 接受用户协议 */
	@ViewInject(id = R.id.register_checkAccept)
	CheckBox checkAccept;
	/* 切换密码 显示或隐藏 */
	@ViewInject(id = R.id.register_imageEye, listenerName = "onClick", methodName = "onClick")
	private ImageView imageEye;
	/* 切换确认密码 显示或隐藏 */
	@ViewInject(id = R.id.register_re_imageEye, listenerName = "onClick", methodName = "onClick")
	private ImageView imageReEye;

	/**
	 * Supplies the phone-number and password-character checks used by onClick.
	 */
	private CommUtil commUtils;

	private VolleyUtil mVolleyUtil;
	private Handler handler;

	/**
	 * Created on first use and reused afterwards; each start() restarts the full countdown.
	 */
	private CountDownTimer mTimer = null;// 验证码计时器
	/**
	 * 60 000 ms, ticking every 1 000 ms, so the button counts down from about 59 seconds.
	 */
	private final int TOTAL_TIME = 60 * 1000;// 验证码总共的时间
	private Context context;

	/**
	 * 发送验证码
	 */
	private void onClickPhoneCode() {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("mobilePhone", editTelephone.getText().toString());
		// 2 注册
		requestData.put("type", "2");

		// The fields become a JSON string, wrapped under service code S4005, serialized again and
		// encrypted into k and d.
		String content = CommUtil.changeJson(requestData);
		RequestData rData = CommUtil.sendRequestData("S4005", content,
				getApplicationContext());
		String contentSend = new Gson().toJson(rData);
		Map<String, String> params = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(contentSend,
				getApplicationContext());
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		// The reply arrives as 8199, and handleMessage acts on it only when it reports a failure.
		mVolleyUtil.init("", params, 8199, Request.Method.POST, false, false, "");
	}

	/**
	 * 注册
	 */
	private void onClickSubmit() {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("phone", editTelephone.getText().toString());
		requestData.put("code", editInputCode.getText().toString());
		requestData.put("password", editPassword.getText().toString());
		// The invite code is sent only when it is not blank, and it is trimmed, while the other
		// fields are sent exactly as typed.
		if (StringUtils.isNotBlank(editInvite.getText().toString())) {
			requestData.put("inviteCode", editInvite.getText().toString().trim());
		}
		String content = CommUtil.changeJson(requestData);
		RequestData rData = CommUtil.sendRequestData("S4001", content,
				getApplicationContext());
		String contentSend = new Gson().toJson(rData);
		Map<String, String> params = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(contentSend,
				getApplicationContext());
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		// 8200 routes the reply to the registration branch of handleMessage.
		mVolleyUtil.init("", params, 8200, Request.Method.POST, true, false,
				"注册中...");
	}

	/**
	 * 启动计时器
	 */
	private void startTimer() {
		// The button is locked at once, before the first tick, so a quick second tap cannot
		// request another code.
		btnCode.setClickable(false);
		if (mTimer == null) {
			mTimer = new CountDownTimer(TOTAL_TIME, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// millisUntilFinished / 1000 uses integer division; e.g. 59 400 ms left shows
					// 59.
					btnCode.setText(String.format(getString(R.string.sms_resend),
							String.valueOf(millisUntilFinished / 1000)));
					btnCode.setTextColor(getResources().getColor(
							R.color.comm_gray3));
					btnCode.setBackgroundResource(R.drawable.bg_varification_hover);
				}

				@Override
				public void onFinish() {
					// Only when the countdown ends does the button become tappable again, with its
					// normal look and a resend label.
					btnCode.setClickable(true);
					btnCode.setBackgroundResource(R.drawable.login_btn_bg);
					btnCode.setTextColor(getResources()
							.getColor(R.color.white));
					btnCode.setText("点击重发");
				}
			};
		}
		mTimer.start();
	}

	/** 必填项都已输入时才能提交 */
	private void txtChangeLisnter() {
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
										int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
											int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher is shared by all four required fields and rereads every field on
				// each change, so the button state reflects all of them, not just the field that
				// changed. The invite code is not watched, which keeps it optional.
				if (StringUtils.isNotBlank(editTelephone.getText().toString())
						&& StringUtils.isNotBlank(editInputCode.getText()
						.toString())
						&& StringUtils.isNotBlank(editPassword.getText()
						.toString())
						&& StringUtils.isNotBlank(editRePassword.getText()
						.toString())) {
					btnSubmit.setBackgroundResource(R.drawable.btn_selector);
					btnSubmit.setClickable(true);
				} else {
					btnSubmit
							.setBackgroundResource(R.drawable.bg_login_btn_unable);
					btnSubmit.setClickable(false);
				}
			}
		};
		editTelephone.addTextChangedListener(watcher);
		editInputCode.addTextChangedListener(watcher);
		editPassword.addTextChangedListener(watcher);
		editRePassword.addTextChangedListener(watcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		context = this;
		commUtils = new CommUtil();
		handler = new Handler(this);

		mVolleyUtil = new VolleyUtil(this, handler);
		// The button starts disabled because the watcher runs only on text changes, and empty
		// fields at start produce no change.
		btnSubmit.setClickable(false);
		txtChangeLisnter();
		imageEye.setImageResource(R.drawable.login_eye);
		imageReEye.setImageResource(R.drawable.login_eye);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_btnBack:
				finish();
				break;
			case R.id.register_btnCode:
				if (StringUtils.isBlank(editTelephone.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "请输入手机号", 2000);
					return;
				}
				if (!commUtils
						.isMobilePhone(editTelephone.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "请输入正确的手机号", 2000);
					return;
				}

				// A code is requested only after the number passes both checks and a network is
				// present.
				if (NetStateUtil.isNetworkConnected(this)) {
					btnCode.setClickable(false);
					btnCode.setBackgroundResource(R.drawable.login_default_bg);
					// 获取验证码
					onClickPhoneCode();
					// 计时器
					startTimer();
				} else {
					BaseToast.showToastNotRepeat(context, "网络未连接，请先连接网络！",
							2000);
				}
				break;
			case R.id.register_imageEye:
				switchPassword(editPassword, imageEye);
				break;
			case R.id.register_re_imageEye:
				switchPassword(editRePassword, imageReEye);
				break;
			case R.id.register_btnSubmit:
				if (StringUtils.isBlank(editTelephone.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "请输入手机号", 2000);
					return;
				}
				if (StringUtils.isBlank(editInputCode.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "请输入验证码", 2000);
					return;
				}
				if (StringUtils.isBlank(editPassword.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "请输入密码", 2000);
					return;
				}
				if (!commUtils
						.isMobilePhone(editTelephone.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "请输入正确的手机号", 2000);
					return;
				}
				// Length is counted on the raw text, spaces included, while the character check
				// below runs on the trimmed text.
				if (6 > editPassword.getText().length()
						|| 14 < editPassword.getText().length()) {
					BaseToast.showToastNotRepeat(this, "密码长度需在6-20位之间", 2000);
					return;
				}
				if (!commUtils
						.isMatcherPassword(editPassword.getText().toString()
								.trim())) {
					BaseToast.showToastNotRepeat(this, "密码只能输入字母、数字", 2000);
					return;
				}
				if (!editPassword.getText().toString()
						.equals(editRePassword.getText().toString())) {
					BaseToast.showToastNotRepeat(this, "两次密码不一致，请重新输入",
							2000);
					return;
				}
				// Agreement acceptance is checked last, after every field is valid.
				if (!checkAccept.isChecked()) {
					BaseToast.showToastNotRepeat(this, "请阅读并接受用户协议", 2000);
					return;
				}

				// 网络判断
				if (NetStateUtil.isNetworkConnected(this)) {
					// 提交
					onClickSubmit();
				} else {
					BaseToast.showToastNotRepeat(context, "网络未连接，请先连接网络！",
							2000);
				}
				break;

			default:
				break;
		}

	}

	/** 密码显示切换 */
	private void switchPassword(EditText edit, ImageView eye) {
		// The field counts as hidden only when it uses this exact shared instance; any other
		// transformation makes the next tap switch it to hidden.
		if (PasswordTransformationMethod.getInstance() == edit
				.getTransformationMethod()) {
			edit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			eye.setImageResource(R.drawable.login_eyeclose);
		} else {
			edit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			eye.setImageResource(R.drawable.login_eye);
		}
		// Changing the transformation can move the cursor, so it is put back at the end of the
		// text.
		edit.setSelection(edit.getText().toString().length());
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies for a request marked as cancelled are dropped, and the marker is cleared so
		// later replies with the same code go through.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		final SoapResult obj = (SoapResult) msg.obj;
		switch (msg.what) {
			case 8199:
				// A successful code request needs no action, because the countdown was already
				// started when the button was tapped.
				if (!obj.isFlag()) {
					String errorCode = ErrorMessage.getMessage(new JsonParser()
							.parse(obj.getErrorCode()).getAsInt());
					if (StringUtils.isNotBlank(errorCode)) {
						BaseToast.showToastNotRepeat(this, errorCode, 2000);
					} else {
						BaseToast.showToastNotRepeat(this, "获取验证码失败", 2000);
					}
				}
				break;
			case 8200:
				if (obj.isFlag()) {
					BaseToast.showToastNotRepeat(this, "注册成功", 2000);
					// 账号和密码交给登录页面登录
					Intent intent = new Intent();
					intent.putExtra("login_name_value", editTelephone.getText()
							.toString());
					intent.putExtra("password_value", editPassword.getText()
							.toString());
					// 2 登录后直接返回
					intent.putExtra("isNeedCertify", 2);
					// The extras carry the typed phone number and password back to the caller
					// through the result intent.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Same mapping as the code branch: the JSON error code is parsed to an int,
					// and a blank message falls back to the generic failure text.
					String errorCode = ErrorMessage.getMessage(new JsonParser()
							.parse(obj.getErrorCode()).getAsInt());
					if (StringUtils.isNotBlank(errorCode)) {
						BaseToast.showToastNotRepeat(this, errorCode, 2000);
					} else {
						BaseToast.showToastNotRepeat(this, "注册失败", 2000);
					}
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Dismissed on destroy so nothing VolleyUtil shows outlives the activity.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}

}
