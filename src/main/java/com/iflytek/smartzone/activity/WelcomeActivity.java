/*
 * Splash screen that prepares stored app state and then hands off to either the guide screen or
 * the home screen. onCreate turns on analytics and calls initData, which resets stored values when
 * the saved database or app version differs, removes all plugins when the app version changes, and
 * posts a delayed message. About one second later handleMessage registers a plugin-change
 * receiver, initializes the frame and starts a background thread that installs plugin packages
 * listed in the apps table. It then runs the application's lazy init and starts the next screen.
 * The activity finishes itself through onBackPressed, which also drops any pending message.
 */
package com.iflytek.smartzone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.VersionUtil;
import com.iflytek.smartzonebh.R;
import com.iflytek.sunflower.FlowerCollector;
import com.plugin.core.PluginLoader;
import com.plugin.core.manager.PluginManagerHelper;
import com.plugin.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements Handler.Callback {
    /**
     * Created in initData and read on the install thread, so installApp must not run before
     * initData.
     */
    AppsDao appDao;
    /**
     * Null until initData runs; onCreate can finish before that, which is why onBackPressed checks
     * for null.
     */
    private Handler handler;
    private SZApplication application;
    private final static String TAG = WelcomeActivity.class.getSimpleName();

    private FrameUtil frameUtil;


    // 插件变更广播,目前不做处理
    private final BroadcastReceiver pluginChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * 复制并安装插件
     */
    final void copyAndInstall(AppsInfo aInfo) {

        String currentVersion = new StringBuilder().append(aInfo.getAppVersionName()).append("_").append(aInfo.getAppVersionCode()).toString(); // 获取当前最新的插件版本号
        // 该版本的插件已经存在,则不再安装插件包
        if (PluginLoader.isInstalled(aInfo.getAppPackage(), currentVersion)) {
            return;
        }
        try {
            // Install type "1" reads the package from bundled assets and "2" reads it from the
            // downloaded plugin directory; any other value installs nothing.
            if ("1".equals(aInfo.getAppInstallType())) {
                InputStream in = getAssets().open(aInfo.getInstallPackage());
                String newFile = getCacheDir().getAbsolutePath() + "/" + aInfo.getInstallPackage();
                // Installation happens only if the copy reports success.
                if (FileUtil.copyFile(in, newFile)) {
                    PluginManagerHelper.installPlugin(newFile);
                }
            } else if ("2".equals(aInfo.getAppInstallType())) {
                String oldPath = CommUtil.getPluginFilePath(WelcomeActivity.this) + aInfo.getInstallPackage();  // 下载到内置SD卡以后的全路径
                File file = new File(oldPath);
                // A downloaded package that is not on disk is skipped without logging.
                if (file != null && file.exists()) {
                    String newPath = getCacheDir().getAbsolutePath() + "/" + aInfo.getInstallPackage();
                    if (FileUtil.copyFile(oldPath, newPath)) {
                        PluginManagerHelper.installPlugin(newPath);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "安装apk包出错");
        }
    }

    private void initData() {
        handler = new Handler(this);

        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

        application = (SZApplication) getApplication();
        // The default of 0 makes this run on first launch as well; it stores 10 and clears the
        // saved userId.
        if (application.getInt("database_version", 0) != 10) {
            application.setInt("database_version", 10);
            application.setString("userId", "");
        }
        // When the stored version code differs from the running one, it records the new code,
        // removes every plugin, deletes a previously downloaded apk and clears the update flag.
        if (application.getInt("app_version", 0) != VersionUtil.getVersionCode(this)) {
            application.setInt("app_version", VersionUtil.getVersionCode(this));
            //清除插件
            PluginManagerHelper.removeAll();
            File newVersion = new File(CommUtil.getDownloadFilePath() + "SmartZone_bh.apk");
            if (newVersion.exists())
                newVersion.delete();

            application.setString("is_need_update", "");
        }

        application.setString("community_name", "滨湖世纪社区");
        application.setString("community_code", "340111030001");

        appDao = new AppsDao(this);

        frameUtil = new FrameUtil(this);
        // The same message code must be used in handleMessage and onBackPressed.
        handler.sendEmptyMessageDelayed(8192, 1000);
    }

    /**
     * Database reads and file copies run on a new thread. A null or empty list ends the thread,
     * and only entries whose app type is "1" are installed.
     */
    private void installApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AppsInfo> list = appDao.getAllAppInfo();
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (AppsInfo info : list) {
                    if ("1".equals(info.getAppType())) {
                        copyAndInstall(info);
                    }
                }

            }
        }).start();
    }

    private void toStartActivity() {
        SharedPreferences preferences = getSharedPreferences("guide", MODE_PRIVATE);
        // The flag defaults to true when it was never stored, so the guide appears on first
        // launch. Nothing here writes the flag.
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishes this splash screen so back navigation does not return to it.
        onBackPressed();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 8192:
                // Runs in this order: register the receiver, initialize the frame, start plugin
                // installs in the background, run lazy init, then leave the screen. Returning
                // false lets the message go on to the handler's default handling.
                registerReceiver(pluginChange, new IntentFilter("com.plugin.core.action_plugin_changed"));
                frameUtil.initApp();

                installApp();
                application.initLazy();
                toStartActivity();

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Dropping the pending message means a back press during the one-second delay stops the
        // handoff to the next screen.
        if (handler != null && handler.hasMessages(8192))
            handler.removeMessages(8192);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an existing task is only brought to the front, the activity finishes at once, with
        // no layout and no initData.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            onBackPressed();
            return;
        }
        setContentView(R.layout.activity_welcome);
        // SDK打印日志
        FlowerCollector.setDebugMode(true);
        // 用于捕获异常
        FlowerCollector.setCaptureUncaughtException(true);
        // 开启页面时长统计功能
        FlowerCollector.openPageMode(true);

        initData();
    }

    @Override
    protected void onPause() {
        // Analytics pause and resume calls are paired with this activity's lifecycle.
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        FlowerCollector.onResume(this);
        super.onResume();
    }
}
