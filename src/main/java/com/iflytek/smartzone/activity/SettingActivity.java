/*
 * Settings screen that keeps the push toggle in the application's string store, measures and
 * clears the image loader's memory and disk caches, and checks for a newer build. Views are bound
 * through ViewInject, and each clickable view reports to onClick. An update check sends the
 * installed version code and the current community code as an encrypted POST through VolleyUtil
 * under message code 12358. The reply arrives in handleMessage through the Handler built in
 * onCreate, which either opens UpdateActivity with the parsed VersionVo or shows the server's
 * error text. onCreate must create mVolleyUtil before any click can reach checkUpdate, and
 * onDestroy dismisses it.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.VersionVo;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VersionUtil;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置：消息推送开关、清除缓存、版本、检查更新
 */
public class SettingActivity extends BaseActivity implements Handler.Callback {

    // 返回
    @ViewInject(id = R.id.ll_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    // 消息推送开关
    @ViewInject(id = R.id.setting_push_switch, listenerName = "onClick", methodName = "onClick")
    private CheckBox pushSwitch;
    // 清除缓存
    @ViewInject(id = R.id.setting_cache_layout, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout cacheLayout;
    // 缓存大小
    @ViewInject(id = R.id.setting_cache_size)
    private TextView cacheSize;
    // 检查更新
    @ViewInject(id = R.id.setting_update_layout, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout updateLayout;
    // 当前版本
    @ViewInject(id = R.id.setting_version)
    private TextView version;

    /**
     * Cast once in onCreate; holds the persisted string values read and written here, such as
     * community_code and message_status.
     */
    private SZApplication application;

    /**
     * Request helper bound to this activity's Handler; its cancel marker is checked and reset in
     * handleMessage.
     */
    private VolleyUtil mVolleyUtil;

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The plain parameters are wrapped into a RequestData by CommUtil, serialized with Gson
        // and encrypted, so only the resulting key and data travel as the form fields "k" and "d".
        Map<String, String> map = new HashMap<String, String>();
        map.put("apkCode", VersionUtil.getVersionCode(this) + "");
        map.put("communityCode", application.getString("community_code"));
        RequestData requestData = CommUtil.sendRequestData(
                "94f3c82d303847078b82e4f2c5569e0c", CommUtil.changeJson(map),
                getApplicationContext());
        Map<String, String> map2 = new HashMap<String, String>();
        EncryptionVO encrypt = EncryptionService.encrypt(new Gson().toJson(requestData),
                this.getApplicationContext());
        map2.put("k", encrypt.getKey());
        map2.put("d", encrypt.getData());
        // 12358 is the message code the reply comes back with and must match the case in
        // handleMessage; the last argument is the text shown while the request runs.
        mVolleyUtil.init("", map2, 12358, Request.Method.POST, true, false, "正在检查更新");
    }

    /**
     * Recursive byte total: a null or missing entry counts 0, a plain file its length, a directory
     * the sum of its children. For example, a directory with files of 100 and 250 bytes and an
     * empty subdirectory gives 350.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }

    private void showCacheSize() {
        // Formatter turns the byte total of the disk cache directory into a readable size string
        // for the label.
        cacheSize.setText(Formatter.formatFileSize(this,
                sizeOf(ImageLoader.getInstance().getDiskCache().getDirectory())));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply whose code VolleyUtil marked as cancelled is dropped once, and the mark is reset
        // to -1 so later replies with that code are handled again.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        // The cast comes before the switch, so every message that is not cancelled is expected to
        // carry a SoapResult in obj.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 12358:
                if (result.isFlag()) {
                    // On success the data string is parsed into a VersionVo and passed whole under
                    // the "VersionVo" extra, which the putExtra call accepts only because
                    // VersionVo is Serializable or Parcelable.
                    VersionVo vo = new Gson().fromJson(result.getData(), VersionVo.class);
                    Intent intent = new Intent(this, UpdateActivity.class);
                    intent.putExtra("VersionVo", vo);
                    startActivity(intent);
                } else {
                    BaseToast.showToastNotRepeat(this, result.getErrorName(), 2000);
                }
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.setting_push_switch:
                // A CheckBox has already toggled when its click arrives, so the stored "1" or "0"
                // is the new state.
                application.setString("message_status", pushSwitch.isChecked() ? "1" : "0");
                break;
            case R.id.setting_cache_layout:
                // Both caches are cleared before showCacheSize runs, so the label reads the
                // emptied disk directory.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                showCacheSize();
                BaseToast.showToastNotRepeat(this, "缓存已清除", 2000);
                break;
            case R.id.setting_update_layout:
                checkUpdate();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        application = (SZApplication) getApplication();
        // Must exist before any click can reach checkUpdate; the Handler routes replies to this
        // activity's handleMessage.
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        // Any stored value other than "0", including no value yet, shows pushes as on.
        pushSwitch.setChecked(!"0".equals(application.getString("message_status")));
        version.setText(VersionUtil.getVersionName(this));
        showCacheSize();
    }

    @Override
    protected void onDestroy() {
        mVolleyUtil.dismiss();
        super.onDestroy();
    }
}
