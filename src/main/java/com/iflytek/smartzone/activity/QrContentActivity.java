/*
 * Shows the text of a scanned code that is not a web address, taken from the "content" extra of
 * the starting intent; the back button closes the page.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzonebh.R;

/**
 * 二维码扫描内容（非网址）
 */
public class QrContentActivity extends BaseActivity {

    // 返回
    @ViewInject(id = R.id.ll_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    // 扫描内容
    @ViewInject(id = R.id.tv_qr_content)
    private TextView content;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // If the extra is missing, getStringExtra returns null, and the TextView shows empty text.
        content.setText(getIntent().getStringExtra("content"));
    }
}
