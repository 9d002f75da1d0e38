/*
 * Lets the user change their bound mobile number in two steps: request an SMS code for the new
 * number, then submit the number with that code. Both requests put a parameter map into a
 * RequestData, serialize it with Gson, encrypt it, and post the key and data through VolleyUtil.
 * Replies come back as Messages to handleMessage, keyed by what 8199 (code) or 12296 (change).
 * Sending a code also starts a 60-second countdown on the send button. A successful change writes
 * the new number to the application store and the local Account, then finishes with RESULT_OK.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号
 */

public class ModifyTelephoneActivity extends BaseActivity implements Handler.Callback {
    /**
     * The annotations name onClick as the handler for the back layout, the submit button and the
     * send button; onClick tells them apart by view id.
     */
    @ViewInject(id = R.id.telephone_back, listenerName = "onClick",methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.person_info_determine, listenerName = "onClick",methodName = "onClick")
    private Button btnSubmit;
    /**
     * 新手机号
     */
    @ViewInject(id = R.id.telephone_number)
    private EditText telephoneNumber;
    /**
     * Made unclickable while the countdown runs; onFinish makes it clickable again and restyles it
     * for a resend.
     */
    @ViewInject(id = R.id.btn_send_code, listenerName = "onClick",methodName = "onClick")
    Button btnSend;
    /**
     * 验证码
     */
    @ViewInject(id = R.id.verification_code)
    private EditText verificationCode;

    private SZApplication application;

    private VolleyUtil mVolleyUtil;
    private Handler handler;
    /**
     * Holds the number captured when the change is submitted, so the 12296 success branch stores
     * what was sent even if the field was edited since.
     */
    private String mobilePhone;

    /**
     * Created on the first startTimer call and reused for every later resend.
     */
    private CountDownTimer mTimer = null;
    /**
     * 60,000 ms; with the 1,000 ms tick, onTick shows whole seconds left, e.g. 45,300 ms remaining
     * displays 45.
     */
    private final int TOTAL_TIME = 1000 * 60;// 读秒

    private CommUtil commUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_telephone);
        application = (SZApplication) getApplication();
        // Built with this activity as its Callback, so replies that VolleyUtil posts to it reach
        // handleMessage on the main thread.
        handler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, handler);
        commUtils = new CommUtil();
        // Puts the cursor after any text already in the number field.
        telephoneNumber.setSelection(telephoneNumber.getText().length());
    }

    @Override
    protected void onDestroy() {
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 修改手机号
     */
    private void changeMobilePhone() {
        // Stored in the field rather than a local so handleMessage can save the same value on
        // success.
        mobilePhone = telephoneNumber.getText().toString();
        Map<String, String> nostatic = new HashMap<String, String>();
        nostatic.put("phone", mobilePhone);
        // Reads userId from the application store, while onClickPhoneCode reads it through
        // PreferencesUtils.
        nostatic.put("userId", application.getString("userId", ""));
        nostatic.put("code", verificationCode.getText().toString());
        RequestData data = CommUtil.sendRequestData("2410b4954a6b4b219669ee805a7415af", CommUtil.changeJson(nostatic), getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        String content = new Gson().toJson(data);
        // The whole serialized request is encrypted; the result's key and data travel as the form
        // fields k and d.
        EncryptionVO vo = EncryptionService.encrypt(content, getApplicationContext());
        params.put("k", vo.getKey());
        params.put("d", vo.getData());
        // 12296 is the what value handleMessage uses to route this reply to the change-number
        // branch.
        mVolleyUtil.init("", params, 12296, Request.Method.POST, true, false, "正在提交信息，请稍后...");
    }

    /**
     * 获取验证码
     */
    private void onClickPhoneCode() {
        Map<String, String> nostatic = new HashMap<String, String>();
        nostatic.put("mobilePhone", telephoneNumber.getText().toString());
        nostatic.put("type", "3");
        nostatic.put("userId", PreferencesUtils.getString(this,"userId",""));//需要登陆的账号
        RequestData data = CommUtil.sendRequestData("S4005", CommUtil.changeJson(nostatic), getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        String content = new Gson().toJson(data);
        EncryptionVO vo = EncryptionService.encrypt(content, getApplicationContext());
        params.put("k", vo.getKey());
        params.put("d", vo.getData());
        // 8199 routes this reply to the verification-code branch of handleMessage.
        mVolleyUtil.init("", params, 8199, Request.Method.POST, false, false, "");
    }

    private void startTimer() {
        // Locks the button before the timer starts, including when an existing timer is reused.
        btnSend.setClickable(false);
        if (mTimer == null) {
            mTimer = new CountDownTimer(TOTAL_TIME, 1000) {

                @Override
                public void onFinish() {
                    btnSend.setClickable(true);
                    btnSend.setBackgroundResource(R.drawable.bg_send_verification_code_btn);
                    btnSend.setTextColor(getResources().getColor(R.color.comm_light_blue));
                    btnSend.setText("点击重发");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Fills the sms_resend format string with the seconds left, from
                    // millisUntilFinished / 1000.
                    btnSend.setText(String.format(getString(R.string.sms_resend),
                            String.valueOf(millisUntilFinished / 1000)));
                    btnSend.setTextColor(getResources().getColor(R.color.comm_gray3));
                    btnSend.setBackgroundResource(R.drawable.bg_varification_hover);
                }
            };
        }
        // Calling start on the reused CountDownTimer runs it again from the full TOTAL_TIME.
        mTimer.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // If this reply's what matches VolleyUtil's cancel marker, it is dropped and the marker is
        // reset to -1, so later replies with that code are handled normally.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
        } else {
            // Both handled codes expect msg.obj to be a SoapResult.
            SoapResult response = (SoapResult) msg.obj;
            switch (msg.what) {
                //获取验证码
                case 8199:
                    if (response.isFlag()) {
                        String resultCode = response.getData();
                        // On success the code is not checked here; the reply data is only logged.
                        Log.d("resultCode:", resultCode);
                    } else {
                        JsonParser parser = new JsonParser();
                        // The error code is parsed as JSON and read as an int. ErrorMessage maps
                        // it to text, and a blank mapping falls back to a generic failure toast.
                        JsonElement el = parser.parse(response.getErrorCode());
                        int code = el.getAsInt();
                        String errorMessage = ErrorMessage.getMessage(code);
                        if (StringUtils.isNotBlank(errorMessage)) {
                            BaseToast.showToastNotRepeat(this, errorMessage, 2000);

                        } else {
                            BaseToast.showToastNotRepeat(this, "获取验证码失败", 2000);
                        }
                    }
                    break;
                //修改手机号
                case 12296:
                    if (response.isFlag()) {
                        // Saves the new number under userPhone, which the send-code check compares
                        // against, then updates the local Account if one exists for the current
                        // userId.
                        application.setString("userPhone", mobilePhone);
                        BaseToast.showToastNotRepeat(this, "修改成功", 2000);
                        AccountDao accountDao = new AccountDao(this);
                        Account account = accountDao.getAccountByUserId(application.getString("userId", ""));
                        if (account != null) {
                            account.setMobilePhone(mobilePhone);
                            accountDao.saveOrUpdateAccount(account);
                        }

                        // RESULT_OK tells the calling screen that the number changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(response.getErrorCode());
                        int code = el.getAsInt();
                        String errorMessage = ErrorMessage.getMessage(code);
                        if (StringUtils.isNotBlank(errorMessage)) {
                            BaseToast.showToastNotRepeat(this, errorMessage, 2000);

                        } else {
                            BaseToast.showToastNotRepeat(this, "修改失败", 2000);
                        }
                    }
                    break;
            }

        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telephone_back:
                finish();
                break;
            case R.id.btn_send_code:
                // Send-code checks run in order: blank, invalid format, same as the current
                // userPhone, then network. Each failure shows a toast and sends nothing.
                if (StringUtils.isBlank(telephoneNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入手机号", 2000);
                } else if (!commUtils.isMobilePhone(telephoneNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入正确的手机号", 2000);
                } else if (application.getString("userPhone").equals(telephoneNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "已经是当前手机号", 2000);
                } else {
                    if (NetStateUtil.isNetworkConnected(this)) {
                        // Disabled and restyled at once. onTick then takes over the text and
                        // colours until onFinish.
                        btnSend.setClickable(false);
                        btnSend.setBackgroundResource(R.drawable.login_default_bg);
                        onClickPhoneCode();
                        startTimer();
                    } else {
                        BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！", 2000);
                    }
                }
                break;
            case R.id.person_info_determine:
                // Submission checks the number's presence and format and that a code was typed. It
                // does not compare the number with the current one.
                if (StringUtils.isBlank(telephoneNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入手机号", 2000);
                } else if (!commUtils.isMobilePhone(telephoneNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入正确的手机号", 2000);
                } else if (StringUtils.isBlank(verificationCode.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "验证码为空", 2000);
                } else {
                    if (NetStateUtil.isNetworkConnected(this)) {
                        changeMobilePhone();
                    } else {
                        BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！", 2000);
                    }
                }
                break;
            default:
                break;
        }
    }
}
