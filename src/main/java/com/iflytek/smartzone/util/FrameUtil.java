/*
 * Opens app entries described by AppsInfo records kept through AppsDao, either as plugins handled
 * by PluginLoader or as ordinary activities, and seeds those records. startActivity reloads the
 * record by app id; for appType "1" it checks installation with the package and a
 * "versionName_versionCode" key, then either jumps straight in through skipPlugin or calls
 * copyAndInstall. copyAndInstall shows a loading dialog, registers a broadcast receiver and copies
 * and installs on a background thread; the receiver calls skipPlugin once a matching, installed
 * plugin is reported. The fields appsInfo, map, currentPackage and receiveFlag carry state across
 * these steps, so a later startActivity replaces the record that a pending install will launch.
 * initApp writes fixed entry records for page ids 1, 2, 3 and 6.
 */
package com.iflytek.smartzone.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.LoadingDialog;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.AppsInfo;
import com.plugin.core.PluginLoader;

import java.util.Map;

/**
 * One instance is bound to the Context it was built with; that context registers the receiver and
 * starts every activity.
 */
public class FrameUtil {
    static final String TAG = FrameUtil.class.getSimpleName();
    private SZApplication application;
    private AccountDao accountDao;
    private AppsDao appsDao;
    private Gson gson;

    Context context;
    LoadingDialog pDialog;
    /**
     * Record of the launch in progress, set by startActivity and read by copyAndInstall, its
     * background thread, the receiver, isPluginInstalled and skipPlugin.
     */
    AppsInfo appsInfo;
    /**
     * Extra string pairs from startActivityWithData; skipPlugin copies them into the plugin intent
     * and then clears this field.
     */
    private volatile  Map<String, String> map;
    /**
     * Package of the plugin being installed; the receiver compares each broadcast's "id" extra
     * against it.
     */
    volatile  String currentPackage;
    /**
     * Set by copyAndInstall and cleared by the receiver once it launches, so broadcasts that
     * arrive when no install is pending do nothing.
     */
    volatile boolean receiveFlag = false;

    /**
     * Listens for plugin change broadcasts while an install started by copyAndInstall is pending.
     */
    private final BroadcastReceiver pluginChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra("id");
            String version = intent.getStringExtra("version");
            Log.d("plugin_debug", "packageName: " + packageName + ", version: " + version + ", type:" + intent.getStringExtra("type"));
            // A broadcast with a blank version is ignored, so the dialog stays up until a later
            // broadcast carries one.
            if(StringUtils.isBlank(intent.getStringExtra("version")))return;
            // Launching needs all of these: the waiting flag, a dialog, the same package as the
            // pending install, and the plugin found installed under the current record's version
            // key.
            if(receiveFlag && pDialog != null) {
                if(packageName.equals(currentPackage) && isPluginInstalled()){
                    // The flag is cleared and the receiver unregistered before launching, so a
                    // repeat broadcast cannot start the plugin a second time. The outer context is
                    // named explicitly because the onReceive parameter hides it.
                    receiveFlag = false;
                    FrameUtil.this.context.unregisterReceiver(this);
                    pDialog.dismiss();
                    skipPlugin();
                }
            }
        }
    };

    /**
     * Reads appsInfo once into a local, so the null check and both getters use the same object;
     * with no record it reports false. Example: versionName "1.1" and versionCode "0" give the key
     * "1.1_0".
     */
    private boolean isPluginInstalled() {
        AppsInfo info = appsInfo;
        if (info == null) {
            return false;
        }
        return PluginLoader.isInstalled(info.getAppPackage(), info.getAppVersionName() + "_" + info.getAppVersionCode());
    }

    /**
     * The application context must be an SZApplication, or the cast throws ClassCastException. The
     * loading dialog is built here so copyAndInstall and the receiver find one ready.
     */
    public FrameUtil(Context context) {
        this.context = context;
        appsDao = new AppsDao(this.context);
        accountDao = new AccountDao(this.context);
        pDialog = new LoadingDialog(context, "正在加载，请稍后...");
        application = (SZApplication) context.getApplicationContext();
        gson = new Gson();
    }

    /**
     * Needs appsInfo set, so it is only reached from startActivity after a record was found. The
     * receiver is registered before the work starts, so a completion broadcast sent while copying
     * is not missed.
     */
    private void copyAndInstall() {
        receiveFlag = true;
        // 只在等插件安装完成时收插件变化的广播
        context.registerReceiver(pluginChange, new IntentFilter("com.plugin.core.action_plugin_changed"));
        currentPackage = appsInfo.getAppPackage();
        // Rebuilds the dialog only if it was set to null.
        if (pDialog == null) {
            pDialog = new LoadingDialog(context, "正在加载，请稍后...");
        }

        // Back closes the dialog, and the handler does nothing more; the receiver stays registered
        // and the flag stays set.
        pDialog.setCancelable(true);

        pDialog.setClickBack(new LoadingDialog.cancelDialogByBack() {
            @Override
            public void onClickBack() {
            }
        });

        pDialog.show();
        // Copy and install run off the main thread while the dialog shows. Their results are not
        // read here; the receiver learns of completion through the broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copy = PluginLoader.copyPlugin(context, application, appsInfo.getAppPackage(), appsInfo.getInstallPackage());
                String packageName = appsInfo.getAppPackage();
                String startName = appsInfo.getStartActivity();
                // Install runs only when the copy reports success; a failed copy leaves the dialog
                // open.
                if(copy) {
                    // A blank package or start activity falls back to the app id. Example: a
                    // record with app id "2004" and no package installs under "2004".
                    if(StringUtils.isBlank(packageName)) {
                        packageName = appsInfo.getAppId();
                    }
                    if(StringUtils.isBlank(startName)) {
                        startName = appsInfo.getAppId();
                    }
                    PluginLoader.installPlugin(application, appsInfo.getInstallPackage(), appsInfo.getAppName(), appsInfo.getAppVersionName(),
                            appsInfo.getAppVersionCode(), packageName, startName);
                }
            }
        }).start();
    }

    /**
     * 跳转至插件
     */
    final void skipPlugin() {

        //更新安装完成状态
        updatePluginMap("3");

        //未登录的状态不让访问 家政服务
        if(appsInfo.getAppCode().equals("Z002003") && !application.isLogin()) {
            // The entry with code Z002003 needs a signed-in user: without one it shows a toast for
            // 2000 ms, opens LoginActivity and returns without launching. Its status in pluginMap
            // has already been written above.
            BaseToast.showToastNotRepeat(context,"请先进行登录", 2000);
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
            return;
        }

        // setClassName with the context resolves the start activity inside this app's own package,
        // so the plugin activity is expected to be reachable through it.
        Intent intent = new Intent();
        //拼接class
        intent.setClassName(context, appsInfo.getStartActivity());

        // The account is looked up by the stored userId only while signed in. If none is found,
        // user_info is left off and the other extras are still sent.
        Account account = null;
        if(application.isLogin()) {
            account = accountDao.getAccountByUserId(application.getString("userId",""));
        }
        // Community code and name are sent on every launch, signed in or not.
        intent.putExtra("community_code", application.getString("community_code"));
        intent.putExtra("community_name", application.getString("community_name"));
        if(account != null) {
            intent.putExtra("user_info", new Gson().toJson(account));
        }
        // userId falls back to an empty string when none is stored.
        intent.putExtra("userId", application.getString("userId",""));
        // Caller pairs are added after the standard extras, so a pair with the same key, such as
        // "userId", replaces the standard value.
        if(map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            // Cleared so these pairs are sent on this launch only.
            map = null;
        }
        // Only app id "3005" gets the whole shared pluginMap, serialized as JSON.
        if("3005".equals(appsInfo.getAppId())){
            intent.putExtra("plugin_map", new Gson().toJson(SZApplication.pluginMap));
        }
        context.startActivity(intent);
    }

    /**
     * Maps an app code to a short key in the static SZApplication.pluginMap. Z002004, an empty
     * code and any other code write nothing. Example: record 3005 has code "" and so records no
     * status.
     */
    private void updatePluginMap(String status) {
        switch (appsInfo.getAppCode()) {
            case "Z002001":
                SZApplication.pluginMap.put("gy", status);
                break;
            case "Z002002":
                SZApplication.pluginMap.put("xc", status);
                break;
            case "Z002003":
                SZApplication.pluginMap.put("jz", status);
                break;
            case "Z002004":
                break;
            case "Z002005":
                SZApplication.pluginMap.put("dy", status);
                break;
        }
    }

    /**
     * 预置各页面的应用入口
     */
    public void initApp() {
        // Every block builds a fresh AppsInfo with id, appId and sn equal and saves it with
        // saveOrUpdateAppInfo, so running this again updates the same rows. Type "1" records name
        // an APK in installPackage and are opened through the plugin path; type "2" records start
        // an activity of the host package directly.
        AppsInfo info;

        // 页面 1
        info = new AppsInfo();
        info.setId("2004");
        info.setAppId("2004");
        info.setSn("2004");
        info.setPageId("1");
        info.setAppImg("../images/classify/help.png");
        info.setAppName("滨湖有帮客");
        info.setAppVersionCode("0");
        info.setAppVersionName("1.1");
        info.setAppPackage("com.iflytek.publicservice");
        info.setStartActivity("com.iflytek.publicservice.activity.HomeActivity_");
        info.setAppType("1");
        info.setInstallPackage("PublicService.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002001");
        appsDao.saveOrUpdateAppInfo(info);

        // Records that share an app code, such as 2006, 3007 and 4001 under Z002003, share one
        // pluginMap key and differ only in the start activity.
        info = new AppsInfo();
        info.setId("2001");
        info.setAppId("2001");
        info.setSn("2001");
        info.setPageId("1");
        info.setAppImg("../images/classify/neighbor.png");
        info.setAppName("炫彩邻里圈");
        info.setAppVersionCode("0");
        info.setAppVersionName("0.5.0.1006");
        info.setAppPackage("com.iflytek.neighborhoodcircle");
        info.setStartActivity("com.iflytek.neighborhoodcircle.activity.HomeActivity_");
        info.setAppType("1");
        info.setInstallPackage("NeighborhoodCircle.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002002");
        appsDao.saveOrUpdateAppInfo(info);

        // Native entries leave the version, install package and app code empty, because
        // startActivity's native branch reads only the package, start activity and index.
        info = new AppsInfo();
        info.setId("2002");
        info.setAppId("2002");
        info.setSn("2002");
        info.setPageId("1");
        info.setAppImg("../images/classify/community.png");
        info.setAppName("社区好大事");
        info.setAppVersionCode("");
        info.setAppVersionName("");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.smartzone.activity.CommunityNewsActivity");
        info.setAppType("2");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("2003");
        info.setAppId("2003");
        info.setSn("2003");
        info.setPageId("1");
        info.setAppImg("../images/classify/work.png");
        info.setAppName("办事一点通");
        info.setAppVersionCode("");
        info.setAppVersionName("");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.smartzone.activity.ConvenientWorkActivity");
        info.setAppType("2");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("2006");
        info.setAppId("2006");
        info.setSn("2006");
        info.setPageId("1");
        info.setAppImg("../images/classify/housekeeping.png");
        info.setAppName("家政服务");
        info.setAppVersionCode("0");
        info.setAppVersionName("1.1");
        info.setAppPackage("com.iflytek.housekeep");
        info.setStartActivity("com.iflytek.housekeep.activity.HomeActivity2_");
        info.setAppType("1");
        info.setInstallPackage("House.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002003");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("2005");
        info.setAppId("2005");
        info.setSn("2005");
        info.setPageId("1");
        info.setAppImg("../images/classify/traffic.png");
        info.setAppName("智慧出行");
        info.setAppVersionCode("1");
        info.setAppVersionName("1.0");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.traffic.activity.TransitActivity");
        info.setAppType("2");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("2009");
        info.setAppId("2009");
        info.setSn("2009");
        info.setPageId("1");
        info.setAppImg("../images/classify/party.png");
        info.setAppName("党员向前冲");
        info.setAppVersionCode("0");
        info.setAppVersionName("0.5.0.1006");
        info.setAppPackage("com.iflytek.socialdy");
        info.setStartActivity("com.iflytek.socialdy.activity.DYHomeActivity_");
        info.setAppType("1");
        info.setInstallPackage("SocialDY.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002005");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("2008");
        info.setAppId("2008");
        info.setSn("2008");
        info.setPageId("1");
        info.setAppImg("../images/classify/telephone.png");
        info.setAppName("找物业、找楼长");
        info.setAppVersionCode("");
        info.setAppVersionName("");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.smartzone.activity.FindPropertyActivity");
        info.setAppType("2");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        // 页面 2
        info = new AppsInfo();
        // Page 2 records point at different start activities of the same plugins as page 1, so the
        // same APK can open on another screen.
        info.setId("3001");
        info.setAppId("3001");
        info.setSn("3001");
        info.setPageId("2");
        info.setAppImg("../images/home/bhybk-icon.png");
        info.setAppName("我的公益");
        info.setAppVersionCode("0");
        info.setAppVersionName("1.1");
        info.setAppPackage("com.iflytek.publicservice");
        info.setStartActivity("com.iflytek.publicservice.activity.PersonerActivity_");
        info.setAppType("1");
        info.setInstallPackage("PublicService.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002001");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("3007");
        info.setAppId("3007");
        info.setSn("3007");
        info.setPageId("2");
        info.setAppImg("../images/classify/housekeeping.png");
        info.setAppName("家政服务");
        info.setAppVersionCode("0");
        info.setAppVersionName("1.1");
        info.setAppPackage("com.iflytek.housekeep");
        info.setStartActivity("com.iflytek.housekeep.activity.OrderListActivity_");
        info.setInstallPackage("House.apk");
        info.setAppType("1");
        info.setAppInstallType("2");
        info.setAppCode("Z002003");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("3004");
        info.setAppId("3004");
        info.setSn("3004");
        info.setPageId("2");
        info.setAppImg("../images/home/xcllq-icon.png");
        info.setAppName("我的炫彩邻里圈");
        info.setAppVersionCode("0");
        info.setAppVersionName("0.5.0.1006");
        info.setAppPackage("com.iflytek.neighborhoodcircle");
        info.setStartActivity("com.iflytek.neighborhoodcircle.activity.PersonActivity_");
        info.setAppType("1");
        info.setInstallPackage("NeighborhoodCircle.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002002");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        // This record is type "1" with an empty app code, so it takes the plugin path but
        // updatePluginMap writes nothing for it; skipPlugin sends it the pluginMap JSON instead.
        info.setId("3005");
        info.setAppId("3005");
        info.setSn("3005");
        info.setPageId("2");
        info.setAppImg("");
        info.setAppName("我的积分");
        info.setAppVersionCode("1");
        info.setAppVersionName("1.0");
        info.setAppPackage("com.iflytek.scoresystem");
        info.setStartActivity("com.iflytek.scoresystem.activity.HomeActivity_");
        info.setAppType("1");
        info.setInstallPackage("ScoreSystem.apk");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("3006");
        info.setAppId("3006");
        info.setSn("3006");
        info.setPageId("2");
        info.setAppImg("../images/home/DYSH_-icon.png");
        info.setAppName("我的党员生活");
        info.setAppVersionCode("0");
        info.setAppVersionName("0.5.0.1006");
        info.setAppPackage("com.iflytek.socialdy");
        info.setStartActivity("com.iflytek.socialdy.activity.MyActivityPartyActivity_");
        info.setAppType("1");
        info.setInstallPackage("SocialDY.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002005");
        appsDao.saveOrUpdateAppInfo(info);

        // 页面 3
        info = new AppsInfo();
        // Page 3 records also set appImgBg, a background image path.
        info.setId("4001");
        info.setAppId("4001");
        info.setSn("4001");
        info.setPageId("3");
        info.setAppImg("../images/classify/housekeeping.png");
        info.setAppName("家政服务");
        info.setAppVersionCode("0");
        info.setAppVersionName("1.1");
        info.setAppPackage("com.iflytek.housekeep");
        info.setStartActivity("com.iflytek.housekeep.activity.HomeActivity2_");
        info.setAppType("1");
        info.setAppImgBg("../images/convenient-entrance/housework.png");
        info.setInstallPackage("House.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002003");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("4003");
        info.setAppId("4003");
        info.setSn("4003");
        info.setPageId("3");
        info.setAppImg("../images/classify/traffic.png");
        info.setAppName("智慧出行");
        info.setAppVersionCode("1");
        info.setAppVersionName("1.0");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.traffic.activity.TransitActivity");
        info.setAppType("2");
        info.setAppImgBg("../images/convenient-entrance/traffic.png");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("4004");
        info.setAppId("4004");
        info.setSn("4004");
        info.setPageId("3");
        info.setAppImg("../images/classify/telephone.png");
        info.setAppName("找物业  找楼长");
        info.setAppVersionCode("");
        info.setAppVersionName("");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.smartzone.activity.FindPropertyActivity");
        info.setAppType("2");
        info.setAppImgBg("../images/convenient-entrance/property.png");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        // 页面 2
        info = new AppsInfo();
        // This record is saved with page id "2" and opens the same package as 3001 at another
        // activity.
        info.setId("5001");
        info.setAppId("5001");
        info.setSn("5001");
        info.setPageId("2");
        info.setAppImg("../images/home/TDGY-icon.png");
        info.setAppName("我的公益");
        info.setAppVersionCode("0");
        info.setAppVersionName("1.1");
        info.setAppPackage("com.iflytek.publicservice");
        info.setStartActivity("com.iflytek.publicservice.activity.VolunteerInfoActivity_");
        info.setAppType("1");
        info.setInstallPackage("PublicService.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002001");
        appsDao.saveOrUpdateAppInfo(info);

        // 页面 6
        info = new AppsInfo();
        // Page 6 records also set a description and appIcon.
        info.setId("10005");
        info.setAppId("10005");
        info.setSn("10005");
        info.setPageId("6");
        info.setAppImg("../images/home-fx/convenience-icon.png");
        info.setAppName("便利在身边");
        info.setDescription("出行生活多便利");
        info.setAppIcon("../images/home-fx/icon-convenience.png");
        info.setAppVersionCode("");
        info.setAppVersionName("");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.smartzone.activity.ConvenientLifeActivity");
        info.setAppType("2");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        // Ids on page 6 count down from 10005 to 10001 in save order.
        info = new AppsInfo();
        info.setId("10004");
        info.setAppId("10004");
        info.setSn("10004");
        info.setPageId("6");
        info.setAppImg("../images/home-fx/business-icon.png");
        info.setAppName("办事一点通");
        info.setDescription("方便便捷");
        info.setAppIcon("../images/home-fx/icon-business.png");
        info.setAppVersionCode("");
        info.setAppVersionName("");
        info.setAppPackage("com.iflytek.smartzonebh");
        info.setStartActivity("com.iflytek.smartzone.activity.ConvenientWorkActivity");
        info.setAppType("2");
        info.setInstallPackage("");
        info.setAppInstallType("1");
        info.setAppCode("");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("10003");
        info.setAppId("10003");
        info.setSn("10003");
        info.setPageId("6");
        info.setAppImg("../images/home-fx/party-icon.png");
        info.setAppName("党员向前冲");
        info.setDescription("党员交流活动中心");
        info.setAppIcon("../images/home-fx/icon-party.png");
        info.setAppVersionCode("0");
        info.setAppVersionName("0.5.0.1006");
        info.setAppPackage("com.iflytek.socialdy");
        info.setStartActivity("com.iflytek.socialdy.activity.DYHomeActivity_");
        info.setAppType("1");
        info.setInstallPackage("SocialDY.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002005");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        info.setId("10002");
        info.setAppId("10002");
        info.setSn("10002");
        info.setPageId("6");
        info.setAppImg("../images/home-fx/neighbor-icon.png");
        info.setAppName("炫彩邻里圈");
        info.setDescription("缺你不可");
        info.setAppIcon("../images/home-fx/icon-neighbor.png");
        info.setAppVersionCode("0");
        info.setAppVersionName("0.5.0.1006");
        info.setAppPackage("com.iflytek.neighborhoodcircle");
        info.setStartActivity("com.iflytek.neighborhoodcircle.activity.HomeActivity_");
        info.setAppType("1");
        info.setInstallPackage("NeighborhoodCircle.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002002");
        appsDao.saveOrUpdateAppInfo(info);

        info = new AppsInfo();
        // The last seeded record; the page 6 set is the five records from 10001 to 10005.
        info.setId("10001");
        info.setAppId("10001");
        info.setSn("10001");
        info.setPageId("6");
        info.setAppImg("../images/home-fx/helper-icon.png");
        info.setAppName("滨湖有帮客");
        info.setDescription("爱心互助，公益随行");
        info.setAppIcon("../images/home-fx/icon-helper.png");
        info.setAppVersionCode("0");
        info.setAppVersionName("1.1");
        info.setAppPackage("com.iflytek.publicservice");
        info.setStartActivity("com.iflytek.publicservice.activity.HomeActivity_");
        info.setAppType("1");
        info.setInstallPackage("PublicService.apk");
        info.setAppInstallType("2");
        info.setAppCode("Z002001");
        appsDao.saveOrUpdateAppInfo(info);
    }

    public void startActivity(AppsInfo info) {
        // Only the app id and start activity are taken from the argument; the rest comes from the
        // stored record. The start activity is copied over, so a caller can open another screen of
        // a stored app.
        appsInfo = appsDao.getAppInfoByAppID(info.getAppId());
        if(appsInfo != null) {
            appsInfo.setStartActivity(info.getStartActivity());
            // 插件
            if ("1".equals(appsInfo.getAppType())) {
                // Builds the same "versionName_versionCode" key as isPluginInstalled. Example:
                // versionName "0.5.0.1006" and code "0" give "0.5.0.1006_0".
                StringBuilder builder = new StringBuilder();
                builder.append(appsInfo.getAppVersionName()).append("_").append(appsInfo.getAppVersionCode());
                boolean isInstall = PluginLoader.isInstalled(appsInfo.getAppPackage(), builder.toString());
                    // 插件没安装
                    if (!isInstall) {
                        // Not installed: the launch happens later, when the receiver sees the
                        // install broadcast.
                        copyAndInstall();
                    } else {
                    // 已经安装，直接跳转
                    skipPlugin();
                }

                // 原生
            } else if ("2".equals(appsInfo.getAppType())) {
                // Native entries use an explicit component from the package and start activity and
                // carry the record's index as the "index" extra. An appType other than "1" or "2"
                // does nothing.
                Intent intent = new Intent();
                intent.putExtra("index",appsInfo.getIndex());
                intent.setComponent(new ComponentName(appsInfo.getAppPackage(), appsInfo.getStartActivity()));
                context.startActivity(intent);
            }
        } else {
            // No stored record for that app id: nothing starts and only an error is logged.
            Log.e("plugin_debug", "appinfo为空");
        }
    }

    /**
     * 启动应用并附带额外数据
     */
    public void startActivityWithData(AppsInfo appsInfo, Map<String, String> map) {
        // The pairs are stored before the launch, so they reach the plugin on a direct jump and
        // also after an install that finishes later.
        this.map = map;
        startActivity(appsInfo);
    }
}
