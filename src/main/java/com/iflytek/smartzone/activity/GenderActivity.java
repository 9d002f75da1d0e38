/*
 * Lets the user choose a gender and saves it to the server and to the locally stored account.
 * onCreate preselects a choice from the "gender" intent extra. Taps on male or female set sex to
 * "1" or "2" and switch the two check images. Submit sends sex together with the stored userId and
 * loginName through VolleyUtil under message code 0x1001. handleMessage then writes the new value
 * into the local Account, returns RESULT_OK and finishes.
 */
package com.iflytek.smartzone.activity;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
 * 性别
 */
public class GenderActivity extends BaseActivity implements Handler.Callback {


    // 男
    @ViewInject(id = R.id.gender_male, listenerName = "onClick", methodName = "onClick")
    private LinearLayout male;
    // 女
    @ViewInject(id = R.id.gender_female, listenerName = "onClick", methodName = "onClick")
    private LinearLayout female;
    // 返回
    @ViewInject(id = R.id.gender_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    // 提交
    @ViewInject(id = R.id.gender_submit, listenerName = "onClick", methodName = "onClick")
    private TextView submit;
    // 男性选择的图片
    @ViewInject(id = R.id.gender_male_select)
    private ImageView maleSelect;
    // 女性选择的图片
    @ViewInject(id = R.id.gender_female_select)
    private ImageView femaleSelect;

    /**
     * Used as a key/value store: userId and loginName are read from it with an empty-string
     * default.
     */
    private SZApplication application;

    /*
    * handler
    * */
    private Handler mHandler;

    /*
    请求调用辅助类
    */
    private VolleyUtil mVolleyUtil;

    /**
     * Defaults to "1", so submitting without a tap sends male, which matches the male image
     * preselected for a blank, "1" or "0" extra.
     */
    private String sex = "1";

    /**
     * 提交到web服务器
     */
    private void submitToWeb() {
        Map<String, String> requestData = new HashMap<String, String>();
        // userJson and userDetailJson are JSON text built by concatenation and stored as string
        // values inside the outer map that changeJson serialises.
        requestData.put("userJson", "{\"id\":\"" + application.getString("userId", "") + "\",\"loginName\":\"" + application.getString("loginName", "") + "\"}");
        requestData.put("userDetailJson", "{\"SEX\":\"" + sex + "\"}");
        requestData.put("type", "1");

        String content = CommUtil.changeJson(requestData);
        RequestData rData = CommUtil.sendRequestData("S4019", content, getApplicationContext());
        String contentSend = new Gson().toJson(rData);
        Map<String, String> params = new HashMap<String, String>();
        EncryptionVO vo = EncryptionService.encrypt(contentSend, getApplicationContext());
        params.put("k", vo.getKey());
        params.put("d", vo.getData());
        String url = "";
        // 0x1001 must match the case in handleMessage that updates the local account and finishes
        // the activity.
        mVolleyUtil.init(url, params, 0x1001, Request.Method.POST, true, false, "修改性别中，请稍后...");
    }

    /*
    Handler 的回调函数
    */
    @Override
    public boolean handleMessage(Message msg) {

        /*
		 * 用户点击取消请求，后台返回请求响应，此时过滤不动作
		 */
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            // Drops the response to a request the user cancelled and resets the marker so that
            // later responses are handled normally.
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        /*
         * 处理handler消息
		 */
        final SoapResult obj = (SoapResult) msg.obj;
        switch (msg.what) {
            case 0x1001:
                if (obj.isFlag()) {
                    BaseToast.showToastNotRepeat(this, "修改性别成功", 2000);
                    AccountDao accountDao = new AccountDao(GenderActivity.this);
                    // The local record is updated only when an account exists for the stored
                    // userId; either way a server success ends with RESULT_OK.
                    Account account = accountDao.getAccountByUserId(application.getString("userId", ""));
                    if (null != account) {
                        //修改性别
                        account.setSex(sex);
                        //保存到本地数据库
                        accountDao.saveOrUpdateAccount(account);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The failure text depends on connectivity checked when the response arrives,
                    // not when the request was sent.
                    if (isNetworConnected()) {
                        BaseToast.showToastNotRepeat(this, "修改性别失败", 2000);
                    } else {
                        BaseToast.showToastNotRepeat(this, "网络未连接，请先连接网络！", 2000);
                    }
                }
                break;
        }

        return false;
    }

    /**
     * 点击控件响应
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.gender_back:
                finish();
                break;
            case R.id.gender_submit:
                // 提交到web
                submitToWeb();
                break;
            case R.id.gender_male:
                // 男性
                sex = "1";
                maleSelect.setVisibility(View.VISIBLE);
                femaleSelect.setVisibility(View.INVISIBLE);
                break;
            case R.id.gender_female:
                // 女性
                sex = "2";
                maleSelect.setVisibility(View.INVISIBLE);
                femaleSelect.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);

        application = (SZApplication) this.getApplication();

        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);

        // Blank, "1" and "0" all select male and leave sex at "1"; any other value selects female
        // and sets sex to "2". For example, "2" shows the female check.
        String gender = getIntent().getStringExtra("gender");
        if (StringUtils.isBlank(gender)) {
            maleSelect.setVisibility(View.VISIBLE);
            femaleSelect.setVisibility(View.INVISIBLE);
        } else if (StringUtils.isEquals("1", gender) || StringUtils.isEquals("0", gender)) {
            maleSelect.setVisibility(View.VISIBLE);
            femaleSelect.setVisibility(View.INVISIBLE);
        } else {
            sex = "2";
            maleSelect.setVisibility(View.INVISIBLE);
            femaleSelect.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 判断网络连接是否开启
     *
     * @return true 打开 false 关闭
     */
    public boolean isNetworConnected() {
        // Reports whether the active network is available; a null active network means no
        // connection and returns false.
        ConnectivityManager cwjManager = (ConnectivityManager) this
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Calls dismiss on mVolleyUtil before the activity is destroyed.
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }
}
