/*
 * Collects a name and an 18-character ID number for real-name verification. The confirm click
 * checks the name, the ID and the agreement box in that order and stops at the first failure with
 * a toast. When all pass, it hands the values and the chosen verification type to CertifyActivity.
 * When CertifyActivity returns RESULT_OK for that request code, this screen closes as well.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzonebh.R;

import java.util.regex.Pattern;

/***
 * 实名认证：填写姓名和身份证号，选择认证方式后上传证件照片
 *
 */
public class CertifyConfirmActivity extends BaseActivity {
    /** 18位身份证号 */
    private static final Pattern SFZH = Pattern.compile("^\\d{17}[\\dXx]$");

    @ViewInject(id = R.id.back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout backView;
    /* 姓名 */
    @ViewInject(id = R.id.certify_name)
    private EditText nameEdit;
    /* 身份证号 */
    @ViewInject(id = R.id.certify_no)
    private EditText sfzhEdit;
    /* 认证方式：手持身份证照片 / 另加身份证正反面 */
    @ViewInject(id = R.id.certify_type)
    private RadioGroup typeGroup;
    /* 同意实名认证协议 */
    @ViewInject(id = R.id.certify_agree)
    private CheckBox agree;
    /* 立即认证 */
    @ViewInject(id = R.id.certify_confirm, listenerName = "onClick", methodName = "onClick")
    private TextView confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify_confirm);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一个页面
            case R.id.back:
                finish();
                break;
            case R.id.certify_confirm:
                // Both inputs are trimmed, so a name of only spaces fails the blank check.
                String name = nameEdit.getText().toString().trim();
                String sfzh = sfzhEdit.getText().toString().trim();
                if (StringUtils.isBlank(name)) {
                    BaseToast.showToastNotRepeat(this, "请输入真实姓名", 2000);
                    return;
                }
                // Accepts exactly 17 digits followed by one digit or X/x; 17 digits alone, or a
                // letter in any earlier position, is rejected.
                if (!SFZH.matcher(sfzh).matches()) {
                    BaseToast.showToastNotRepeat(this, "请输入正确的18位身份证号", 2000);
                    return;
                }
                if (!agree.isChecked()) {
                    BaseToast.showToastNotRepeat(this, "请阅读并同意实名认证协议", 2000);
                    return;
                }
                // 上传证件照片
                Intent intent = new Intent(this, CertifyActivity.class);
                // Sends "2" when the certify_type_card option is checked and "1" in every other
                // state, including none checked.
                intent.putExtra("type", typeGroup.getCheckedRadioButtonId() == R.id.certify_type_card ? "2" : "1");
                intent.putExtra("name", name);
                intent.putExtra("sfzh", sfzh);
                // The same request code is matched in onActivityResult.
                startActivityForResult(intent, 12289);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 认证信息提交成功
        if (12289 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }
}
