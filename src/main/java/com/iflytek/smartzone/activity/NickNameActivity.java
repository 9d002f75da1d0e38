/*
 * Lets the user edit their nickname and submit it to the server. The current name arrives in the
 * "nickname" intent extra. On submit a blank name is rejected, a sensitive-character check runs,
 * and a user/detail JSON payload is encrypted and posted through VolleyUtil with reply code 4097.
 * On success handleMessage writes the name into the local account record, returns RESULT_OK and
 * closes; on failure it says whether the network is down or the change failed.
 */
package com.iflytek.smartzone.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称界面
 */
public class NickNameActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(id = R.id.nickname_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;// 返回键

	@ViewInject(id = R.id.nickname)
	private EditText nickName;// 昵称输入框

	@ViewInject(id = R.id.nickname_delete, listenerName = "onClick", methodName = "onClick")
	private ImageView delete;// 删除

	@ViewInject(id = R.id.nickname_submit, listenerName = "onClick", methodName = "onClick")
	private TextView submit; // 提交

	private SZApplication application;// 应用单身对象
	/**
	 * One instance serves every submit, and onDestroy dismisses it.
	 */
	private VolleyUtil mVolleyUtil;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		this.application = (SZApplication) getApplication();

		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);

		// 在Intent中取出昵称传过来;
		String NickName = getIntent().getStringExtra("nickname");
		nickName.setText(NickName);
		// Puts the cursor after the existing name so typing appends to it.
		nickName.setSelection(nickName.length());

	}

	/* 点击事件 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nickname_back: // 返回键
			finish();
			break;
		case R.id.nickname_submit: // 提交修改
			// verifyInfo only rejects blank input; the content itself is checked in submitToWeb.
			if (verifyInfo()) { // 验证是否为空
				submitToWeb();
			}
			break;
		case R.id.nickname_delete: // 清空edittext
			nickName.setText("");
			break;
		}
	}

	/*
	 * 访问web服务端，提交修改后的昵称
	 */
	private void submitToWeb() {
		// 获得昵称信息
		Map<String, String> dataMap = new HashMap<String, String>();
		String nickNameString = nickName.getText().toString();

		if (CommUtil.vertifyInput(nickNameString)) { // true说明没有敏感字符
			// userJson is concatenated from the stored userId and loginName, both defaulting to
			// empty.
			dataMap.put("userJson",
					"{\"id\":\"" + application.getString("userId", "")
							+ "\",\"loginName\":\""
							+ application.getString("loginName", "") + "\"}");
			// Gson quotes and escapes the nickname, so a name such as a"b becomes "a\"b" and the
			// fragment stays valid JSON.
			dataMap.put("userDetailJson", "{\"NICKNAME\":"
					+ new Gson().toJson(nickNameString) + "}");
			dataMap.put("type", "1");

			// 访问服务器修改昵称
			RequestData requestData = CommUtil.sendRequestData(
					"S4019", CommUtil.changeJson(dataMap),
					getApplicationContext());
			
			Map<String, String> paramsMap = new HashMap<String, String>();
			EncryptionVO encryptionVO = EncryptionService.encrypt(
					new Gson().toJson(requestData), getApplicationContext());
			paramsMap.put("k", encryptionVO.getKey());
			paramsMap.put("d", encryptionVO.getData());
			// 4097 is the what code that handleMessage matches for this reply.
			mVolleyUtil.init("", paramsMap, 4097,
					Request.Method.POST, true, false, "修改昵称中，请稍后...");
		} else {
			BaseToast.showToastNotRepeat(this,
					getString(R.string.toast_nickname_input), 2000);
		}

	}

	/*
	 * 验证输入格式
	 */
	private boolean verifyInfo() {
		boolean flag = true;
		// 验证昵称
		String temp = nickName.getText().toString();
		if (StringUtils.isBlank(temp)) {
			flag = false;
			BaseToast.showToastNotRepeat(this, "昵称不能为空", 2000);
			return flag;
		}
		return flag;
	}

	/* 修改昵称回调 */
	@Override
	public boolean handleMessage(Message msg) {
		// A message carrying VolleyUtil's cancel code only resets that code to -1 so it cannot
		// match again; it is not treated as a server reply.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) { // 取消等待对话框
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {
			case 4097:// 修改昵称回调

				if (result.isFlag()) {
					BaseToast.showToastNotRepeat(this, "修改昵称成功", 2000);

					// 取名字
					String nickname = nickName.getText().toString();
					AccountDao dao = new AccountDao(NickNameActivity.this);
					Account account = dao.getAccountByUserId(application
							.getString("userId", ""));
					account.setNickName(nickname);
					dao.saveOrUpdateAccount(account);

					setResult(RESULT_OK);
					finish();
				} else {
					// On failure the network state picks the message, so an offline user is told
					// to connect rather than shown a generic error.
					if (!isNetworConnected()) {// 判断网络是否连接
						BaseToast
								.showToastNotRepeat(this, "网络未连接，请先连接网络！", 2000);
					} else {
						BaseToast.showToastNotRepeat(this, "修改昵称失败", 2000);
					}
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @return true 连接 （false 未连接）
	 */
	public boolean isNetworConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network yields null, which counts as not connected.
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * 当activity销毁时销毁VolleyUtil
	 */
	@Override
	protected void onDestroy() {
		// Dismisses the request helper before the activity is torn down.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}

}
