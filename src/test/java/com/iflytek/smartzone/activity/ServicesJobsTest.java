/*
 * Drives the app's real activities and services under Robolectric against a locally started Portal
 * server, checking each background job end to end: settings with cache clearing and the app update
 * download, voice search leading to an app or a plugin install, silent plugin updates, push
 * messages becoming notifications or account changes, and QR scanning. Portal starts once for the
 * class. Before each test the device gets a connected Wi-Fi network and free internal storage, and
 * after each test the speech transcript property is cleared. Most flows click a view, wait on
 * Portal until a start is queued, then build the next component from the captured intent, so each
 * screen is reached as the app reaches it. Helpers open the home screen with a logged-in account,
 * feed text through the scanner and broadcast push payloads.
 */
package com.iflytek.smartzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.pushclient.PushReceiver;
import com.iflytek.qrcode.android.CaptureActivity;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.VersionVo;
import com.iflytek.smartzone.service.MyService;
import com.iflytek.smartzone.service.SilentDownLoadService;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.VersionUtil;
import com.iflytek.smartzonebh.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The jobs around the app, through the real screens against the portal stand-in: settings and app update, plugin
 * services, background plugin updates, voice search, push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {
    /**
     * Runs once for the class, so every test talks to the same server and port; the news push
     * builds that port into its URL.
     */
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** the device: on Wi-Fi, with free internal storage */
    @Before
    public void wifiAndStorage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an available, connected TYPE_WIFI network with subtype 0, so code that checks
        // the network type sees Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers 100000 blocks, 50000 free and 50000 available for the data directory, so
        // StatFs queries during downloads see free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    @After
    public void hearNothing() {
        // The transcript is a system property and outlives a single test; clearing it keeps one
        // test's phrase from reaching the next recognizer.
        System.clearProperty(SpeechRecognizer.TRANSCRIPT);
    }

    /** 设置：关闭消息推送 → 检查更新 → 更新页 → 下载新版本 → 安装 */
    @Test
    public void settingsCheckUpdateDownloadAndInstall() throws Exception {
        SZApplication application = (SZApplication) RuntimeEnvironment.getApplication();
        // 图片缓存中只有一张图（缓存目录在本次运行中最先启动的应用的目录下）
        ImageLoader.getInstance().clearDiskCache();
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
        // A 4096-byte file of zeros is the only cache entry, so the size label must start with "4"
        // before clearing.
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cacheSize = setting.findViewById(R.id.setting_cache_size);
        assertTrue(cacheSize.getText().toString(), cacheSize.getText().toString().startsWith("4"));
        // Clearing must delete the cached file and reset the label to exactly "0 B".
        setting.findViewById(R.id.setting_cache_layout).performClick();
        assertFalse(cached.exists());
        assertEquals("0 B", cacheSize.getText().toString());
        assertEquals(VersionUtil.getVersionName(setting), ((TextView) setting.findViewById(R.id.setting_version)).getText().toString());

        CheckBox push = setting.findViewById(R.id.setting_push_switch);
        assertTrue(push.isChecked());
        // The switch starts checked; one click turns pushes off and stores "0" under
        // message_status, the key the push test later sets by hand to silence notifications.
        push.performClick();
        assertEquals("0", application.getString("message_status"));

        setting.findViewById(R.id.setting_update_layout).performClick();
        // The update check reaches Portal asynchronously, so the test waits until a start is
        // queued; the VersionVo extra must carry version code 1043.
        Portal.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent toUpdate = shadowOf(setting).getNextStartedActivity();
        VersionVo vo = (VersionVo) toUpdate.getSerializableExtra("VersionVo");
        assertEquals("1043", vo.getVersionCode());

        // Built from the captured intent, UpdateActivity must show the update content and hide the
        // "latest version" label, meaning an update is offered.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, toUpdate).setup().get();
        assertEquals(View.VISIBLE, update.findViewById(R.id.rl_update_content).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.tv_latest_version).getVisibility());
        // The loop body is empty: each call removes one queued service start, so the next
        // getNextStartedService returns only the one the update button causes.
        while (shadowOf(application).getNextStartedService() != null) {
        }
        update.findViewById(R.id.btn_update).performClick();
        Intent toService = shadowOf(update).getNextStartedService();
        assertEquals(MyService.class.getName(), toService.getComponent().getClassName());

        // Robolectric does not run started services by itself, so MyService is created and given
        // start id 1 by hand.
        Robolectric.buildService(MyService.class, toService).create().startCommand(0, 1);
        // is_need_update turning "1" marks the download as done, after which an install intent for
        // the package archive is queued.
        Portal.waitFor(() -> "1".equals(application.getString("is_need_update")));
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must land as SmartZone_bh.apk in the download directory and hold exactly the
        // bytes Portal serves.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(CommUtil.getDownloadFilePath(), "SmartZone_bh.apk"), apk);
        assertEquals("SmartZone 0.7.4 build1043", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    /** 语音找服务：帮助页和说明；说“公交和物业” → 两个应用可选，点公交打开智慧出行 */
    @Test
    public void voiceSearchOpensTheApp() {
        // Prepares the app data through FrameUtil before SpeechActivity opens, as start() does.
        new FrameUtil(RuntimeEnvironment.getApplication()).initApp();
        // Set before the activity is built so the recognizer hears this phrase when the mic is
        // tapped.
        System.setProperty(SpeechRecognizer.TRANSCRIPT, "公交和物业");
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        assertEquals("file:///android_asset/mobile-page/html/speech_helper.html",
                shadowOf((WebView) speech.findViewById(R.id.webview)).getLastLoadedUrl());
        speech.findViewById(R.id.speech_txtHelp).performClick();
        // The help dialog is the latest AlertDialog; its tv_know view must dismiss it.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        help.findViewById(R.id.tv_know).performClick();
        assertFalse(help.isShowing());

        speech.findViewById(R.id.speech).performClick();
        ListView results = speech.findViewById(R.id.result_list);
        // Search results arrive asynchronously; the two matches also make the result layout
        // visible.
        Portal.waitFor(() -> results.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, speech.findViewById(R.id.speech_result_layout).getVisibility());
        // Makes the ListView create its child views, without which getChildAt(0) would be null.
        shadowOf(results).populateItems();
        assertEquals("智慧出行", ((TextView) results.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The first match opens TransitActivity, a class outside this app's package.
        shadowOf(results).performItemClick(0);
        Portal.waitFor(() -> shadowOf(speech).peekNextStartedActivity() != null);
        assertEquals("com.iflytek.traffic.activity.TransitActivity",
                shadowOf(speech).getNextStartedActivity().getComponent().getClassName());
    }

    /** 语音找服务：说“通知和优惠” → 社区好大事和推荐；点推荐回到首页，打开推荐的活动优惠页签(0) */
    @Test
    public void voiceSearchForOffersReturnsTheRecommendTab() {
        new FrameUtil(RuntimeEnvironment.getApplication()).initApp();
        System.setProperty(SpeechRecognizer.TRANSCRIPT, "通知和优惠");
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        speech.findViewById(R.id.speech).performClick();
        ListView results = speech.findViewById(R.id.result_list);
        Portal.waitFor(() -> results.getAdapter().getCount() == 2);
        shadowOf(results).populateItems();
        assertEquals("社区好大事", ((TextView) results.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("推荐", ((TextView) results.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Choosing the second entry starts nothing; SpeechActivity finishes with RESULT_OK and
        // index 0, the tab the home screen then opens.
        shadowOf(results).performItemClick(1);
        assertTrue(speech.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(speech).getResultCode());
        assertEquals(0, shadowOf(speech).getResultIntent().getIntExtra("index", -1));
    }

    /** 打开插件服务：查询版本 → 下载新版本 → 安装 → 打开插件的页面 */
    @Test
    public void openAPluginServiceDownloadsInstallsAndStartsIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        new FrameUtil(application).initApp();
        System.setProperty(SpeechRecognizer.TRANSCRIPT, "我想做志愿者");
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        speech.findViewById(R.id.speech).performClick();
        // This phrase leads to a plugin that needs an update, so SpeechActivity starts
        // PluginUpdateActivity for a result with request code 12311.
        Portal.waitFor(() -> shadowOf(speech).peekNextStartedActivityForResult() != null);
        IntentForResult toUpdate = shadowOf(speech).getNextStartedActivityForResult();
        assertEquals(12311, toUpdate.requestCode);

        PluginUpdateActivity update = Robolectric.buildActivity(PluginUpdateActivity.class, toUpdate.intent).setup().get();
        assertEquals("滨湖有帮客", ((TextView) update.findViewById(R.id.tv_plugin_name)).getText().toString());
        // Confirming downloads the plugin; the activity finishes with RESULT_OK once
        // PublicService.apk is written and app 2004 is recorded at version code "2".
        update.findViewById(R.id.tv_plugin_sure).performClick();
        Portal.waitFor(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        File plugin = new File(CommUtil.getPluginFilePath(application), "PublicService.apk");
        assertEquals("PublicService 1.2 (2)", new String(Files.readAllBytes(plugin.toPath()), StandardCharsets.UTF_8));
        assertEquals("2", new AppsDao(application).getAppInfoByAppID("2004").getAppVersionCode());

        // A start for a result is also recorded as a plain started activity; discarding that
        // record leaves only the plugin launch for the peek below.
        shadowOf(speech).getNextStartedActivity();
        // Hands RESULT_OK back as if PluginUpdateActivity returned, which makes SpeechActivity
        // open the plugin's HomeActivity_.
        shadowOf(speech).receiveResult(toUpdate.intent, Activity.RESULT_OK, null);
        Portal.waitFor(() -> shadowOf(speech).peekNextStartedActivity() != null);
        Intent toPlugin = shadowOf(speech).getNextStartedActivity();
        assertEquals("com.iflytek.publicservice.activity.HomeActivity_", toPlugin.getComponent().getClassName());
        // 插件已打开：不再收插件变化的广播，页面不被它留住
        assertTrue(shadowOf(application).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.getBroadcastReceiver().getClass().getEnclosingClass() == FrameUtil.class));
        // the downloaded package is installed, not the bundled one
        File installed = new File(application.getFilesDir(), "installed_plugins/com.iflytek.publicservice.apk");
        assertEquals("PublicService 1.2 (2)", new String(Files.readAllBytes(installed.toPath()), StandardCharsets.UTF_8));
    }

    /** Wi-Fi下后台更新插件：下载更新的版本，记下新版本 */
    @Test
    public void silentDownloadUpdatesPluginsInTheBackground() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        new FrameUtil(application).initApp();
        // Created and started by hand; the test waits until the service stops itself.
        SilentDownLoadService service = Robolectric.buildService(SilentDownLoadService.class).create().startCommand(0, 1).get();
        // 依次检查各插件后停止
        Portal.waitFor(() -> shadowOf(service).isStoppedBySelf());
        AppsDao appsDao = new AppsDao(application);
        assertEquals("2", appsDao.getAppInfoByAppID("2004").getAppVersionCode());
        File plugin = new File(CommUtil.getPluginFilePath(application), "PublicService.apk");
        assertEquals("PublicService 1.2 (2)", new String(Files.readAllBytes(plugin.toPath()), StandardCharsets.UTF_8));
        // Download state "1" is stored next to the new version code for app 2004.
        assertEquals("1", appsDao.getAppInfoByAppID("2004").getDownloadState());
        // 非静默下载的插件不下载
        assertEquals("0", appsDao.getAppInfoByAppID("2006").getAppVersionCode());
    }

    /** 推送：记下设备号 → 消息显示为通知，点击打开目标页面；关闭推送后不显示 */
    @Test
    public void pushMessagesShowAsNotifications() {
        SZApplication application = (SZApplication) RuntimeEnvironment.getApplication();
        // The bind broadcast carries the device id under "did"; Portal.idle gives the receiver
        // time to handle it before the stored value is read.
        application.sendBroadcast(new Intent(PushReceiver.ACTION_BIND).setPackage(application.getPackageName())
                .putExtra("did", "device-1"));
        Portal.idle(50);
        assertEquals("device-1", application.getString("did"));

        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        String message = "{\"title\":\"社区通知\",\"content\":\"周六停水\",\"actionType\":\"0\","
                + "\"actionActivity\":\"com.iflytek.smartzone.activity.CommunityNewsActivity\",\"actionParam\":{}}";
        // The first message names an activity in this app, so one notification appears whose
        // content intent targets CommunityNewsActivity in the app's own package.
        push(application, message);
        assertEquals(1, shadowOf(manager).size());
        android.app.Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("周六停水", shadowOf(notification).getContentText().toString());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.iflytek.smartzone.activity.CommunityNewsActivity", target.getComponent().getClassName());
        assertEquals(application.getPackageName(), target.getComponent().getPackageName());
        // 当前社区的资讯推送：点开即资讯的页面
        String url = "http://127.0.0.1:" + Portal.server.getPort() + "/files/news/b2.html";
        // A news push with currentEnviron, contentId and url; its notification is the second one,
        // index 1.
        push(application, "{\"title\":\"社区资讯\",\"content\":\"垃圾分类宣传周\",\"actionActivity\":"
                + "\"com.iflytek.smartzone.activity.CommunityNewsDetailActivity\",\"actionParam\":{\"currentEnviron\":\"3\","
                + "\"contentId\":\"b2\",\"url\":\"" + url + "\",\"type\":\"1\",\"titleText\":\"垃圾分类宣传周\"}}");
        Intent news = shadowOf(shadowOf(manager).getAllNotifications().get(1).contentIntent).getSavedIntent();
        // Opening the saved intent must load the pushed URL into the WebView added as the first
        // child of detail_webview_layout.
        CommunityNewsDetailActivity detail = Robolectric.buildActivity(CommunityNewsDetailActivity.class, news).setup().get();
        ViewGroup page = detail.findViewById(R.id.detail_webview_layout);
        assertEquals(url, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());

        // 实名认证结果：本地账号随之更新
        Account account = new Account();
        // A local account and a matching userId let the certify push find the account; afterwards
        // user_certify must be "2" and the name copied onto it.
        account.setUserId("10001");
        new AccountDao(application).saveOrUpdateAccount(account);
        application.setString("userId", "10001");
        String certify = "{\"title\":\"实名认证\",\"content\":\"认证通过\",\"actionActivity\":"
                + "\"com.iflytek.smartzone.activity.CertifySuccessActivity\",\"actionParam\":{\"result\":\"1\",\"name\":\"王小明\"}}";
        push(application, certify);
        assertEquals("2", application.getString("user_certify"));
        assertEquals("王小明", new AccountDao(application).getAccountByUserId("10001").getName());
        // 党员报到结果：转告党员插件
        push(application, "{\"actionActivity\":\"partyState\",\"actionParam\":{\"state\":\"2\",\"reason\":\"信息不全\"}}");
        // The last recorded broadcast is the one the push handler sent, carrying state and reason
        // under mResultRegister and mFaileReason.
        Intent state = shadowOf(application).getBroadcastIntents().get(shadowOf(application).getBroadcastIntents().size() - 1);
        assertEquals("com.iflytek.socialdy.change.state", state.getAction());
        assertEquals("2", state.getStringExtra("mResultRegister"));
        assertEquals("信息不全", state.getStringExtra("mFaileReason"));
        // 已退出登录时的认证结果：只有通知
        application.setString("userId", "");
        push(application, certify.replace("认证通过", "认证未通过"));
        // anyMatch is used because only the presence of this notification is asserted, not its
        // position.
        assertTrue(shadowOf(manager).getAllNotifications().stream()
                .anyMatch(shown -> "认证未通过".equals(shadowOf(shown).getContentText().toString())));

        // With pushes switched off, the same first message is sent again; the total must come to 4
        // notifications after these six pushes.
        application.setString("message_status", "0");
        push(application, message);
        assertEquals(4, shadowOf(manager).size());
    }

    /** 扫码：网址用浏览器打开，其他文字在内容页显示，志愿活动的二维码计时 */
    @Test
    public void scanAQrCode() {
        // A logged-in, certified user on the Mine tab, where the QR entry sits.
        HomeActivity home = start("10001");
        home.findViewById(R.id.home_menu_mine).performClick();

        // A URL is handed to an ACTION_VIEW intent with that URL as its data.
        scan(home, "http://www.community.example/notice.html");
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.community.example/notice.html", browser.getDataString());

        // Any other text opens QrContentActivity, which shows the text unchanged.
        scan(home, "滨湖世纪社区欢迎您");
        Intent text = shadowOf(home).getNextStartedActivity();
        QrContentActivity content = Robolectric.buildActivity(QrContentActivity.class, text).setup().get();
        assertEquals("滨湖世纪社区欢迎您", ((TextView) content.findViewById(R.id.tv_qr_content)).getText().toString());

        // Base64 of a JSON body naming the activity A0001 with an effective range around the
        // present date, so the code is accepted as current.
        String code = Base64.encodeToString(("{\"QRCodeSource\":\"ZHSQ_GYFW\",\"activityQRCodeContent\":{\"activityId\":\"A0001\","
                + "\"effectiveDateStart\":\"2000-01-01 00:00\",\"effectiveDateEnd\":\"2099-12-31 23:59\"}}")
                .getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        scan(home, code);
        // The first scan succeeds, shows the success toast and stores the volunteer id Portal
        // returns, V0001.
        Portal.waitFor(() -> "扫码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("V0001", ((SZApplication) home.getApplication()).getString("volunteer_id"));
        // The second scan adds exactly one more toast; its text is not checked.
        scan(home, code);
        Portal.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The third scan is refused with the toast saying timing is already complete.
        scan(home, code);
        Portal.waitFor(() -> "计时已经完成了，不能再计时".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 我的：党员生活经报到状态查询后打开插件（需先更新插件） */
    @Test
    public void partyLinkOpensItsPluginThroughTheUpdate() {
        HomeActivity home = start("10001");
        home.findViewById(R.id.home_menu_mine).performClick();
        // The party link queries the report status first; Portal's answer leads to
        // PluginUpdateActivity with request code 12311.
        home.findViewById(R.id.transaction_layout).performClick();
        Portal.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        IntentForResult toUpdate = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PluginUpdateActivity.class.getName(), toUpdate.intent.getComponent().getClassName());
        assertEquals(12311, toUpdate.requestCode);
        PluginUpdateActivity update = Robolectric.buildActivity(PluginUpdateActivity.class, toUpdate.intent).setup().get();
        // tv_plugin_download starts the plugin download; the test waits until the update screen
        // finishes.
        update.findViewById(R.id.tv_plugin_download).performClick();
        Portal.waitFor(update::isFinishing);

        // Discards the plain record of the start for a result, as in the voice search test, so
        // only the plugin launch is peeked.
        shadowOf(home).getNextStartedActivity();
        // The update screen's own result code is forwarded to HomeActivity, which then opens
        // MyActivityPartyActivity_.
        shadowOf(home).receiveResult(toUpdate.intent, shadowOf(update).getResultCode(), null);
        Portal.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("com.iflytek.socialdy.activity.MyActivityPartyActivity_",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的：爱友圈查询志愿者信息，审核通过的志愿者打开公益插件（需先更新插件） */
    @Test
    public void volunteerLinkOpensThePublicServicePlugin() {
        HomeActivity home = start("10001");
        home.findViewById(R.id.home_menu_mine).performClick();
        // The love link queries volunteer info; the update intent's data must name appCode
        // Z002001.
        home.findViewById(R.id.love_layout).performClick();
        Portal.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        IntentForResult toUpdate = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PluginUpdateActivity.class.getName(), toUpdate.intent.getComponent().getClassName());
        assertTrue(toUpdate.intent.getStringExtra("data").contains("\"appCode\":\"Z002001\""));
        // After the query is_volunteer is "1" and the home screen holds app 3001 as the app to
        // open.
        assertEquals("1", ((SZApplication) home.getApplication()).getString("is_volunteer"));
        assertEquals("3001", home.appsInfo.getAppId());
    }

    /** the start's app table, a certified user logged in (none: null), then the home screen */
    private static HomeActivity start(String userId) {
        SZApplication application = (SZApplication) RuntimeEnvironment.getApplication();
        new FrameUtil(application).initApp();
        // With null no account is stored, so the home screen opens logged out.
        if (userId != null) {
            Account account = new Account();
            account.setUserId(userId);
            new AccountDao(application).saveOrUpdateAccount(account);
            application.setString("userId", userId);
            // "2" is the same user_certify value the certify push test expects after a passed
            // result.
            application.setString("user_certify", "2");
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Mine's QR entry → the scanner, where the text is "scanned" → its result handed back to the home screen */
    private static void scan(HomeActivity home, String text) {
        home.findViewById(R.id.qr_layout).performClick();
        // The QR entry starts the scanner for a result with request code 12310.
        IntentForResult toScan = shadowOf(home).getNextStartedActivityForResult();
        // Removes the plain record of the same start so later getNextStartedActivity calls see
        // only what the scan itself causes.
        shadowOf(home).getNextStartedActivity();
        assertEquals(12310, toScan.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toScan.intent).setup().get();
        // The scanner's layout is assumed to hold a text field as child 0 and a confirm view as
        // child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        layout.getChildAt(1).performClick();
        // The scanner's result code and intent go back to HomeActivity, which acts on the scanned
        // text.
        shadowOf(home).receiveResult(toScan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * Sends the message as UTF-8 bytes under "payload", limited to this app's package, then idles
     * so the receiver handles it before the caller asserts.
     */
    private static void push(Application application, String message) {
        application.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(application.getPackageName())
                .putExtra("payload", message.getBytes(StandardCharsets.UTF_8)));
        Portal.idle(50);
    }
}
