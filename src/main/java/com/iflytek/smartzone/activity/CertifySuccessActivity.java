/*
 * Shows the verified name and ID number of the current account, read once from the local account
 * store in onCreate. The back control only closes the screen.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzonebh.R;

/**
 * 实名认证通过：认证的姓名和身份证号
 */
public class CertifySuccessActivity extends BaseActivity {
    @ViewInject(id = R.id.back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout backView;
    /* 姓名 */
    @ViewInject(id = R.id.certify_success_name)
    private TextView nameText;
    /* 身份证号 */
    @ViewInject(id = R.id.certify_success_no)
    private TextView sfzhText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify_success);
        SZApplication application = (SZApplication) getApplication();
        // Looks the account up by the userId the application object holds. When no account is
        // found, both fields keep whatever text the layout sets.
        Account account = new AccountDao(this).getAccountByUserId(application.getString("userId", ""));
        if (null != account) {
            nameText.setText(account.getName());
            sfzhText.setText(account.getSfzh());
        }
    }

    public void onClick(View v) {
        // Only the back view is wired to this handler.
        if (R.id.back == v.getId()) {
            finish();
        }
    }
}
