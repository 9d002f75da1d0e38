/*
 * Walks the start screen, the first-run guide and each home tab through Robolectric. Portal is
 * started once before any test. Most tests build HomeActivity with start, find the web view that
 * holds a tab's page, and drive the page's JavaScript bridge with exec, call and reply. A reply is
 * read back from the last script the app evaluated on that web view. Portal.waitFor and
 * Portal.idle give asynchronous work time to finish before the assertions run.
 */
package com.iflytek.smartzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.ChooseZonePopupWindow;
import com.iflytek.smartzone.customview.ExitPopupwindow;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzonebh.R;
import com.plugin.core.PluginLoader;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The start and the home screen's jobs through the real screens against the portal stand-in. The pages' side of
 * the bridge is driven as a page drives it: window.BrowserCore.exec(component, action, callback, args).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Runs once, before any test in the class, because every test's screens make requests to
     * Portal.
     */
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** 启动页 → 首次运行的引导页 → 首页；首页取过图片后，再启动直接到首页 */
    @Test
    public void startShowsTheGuideOnTheFirstRunAndHomeAfterIt() throws IOException {
        // a plugin package downloaded before (the bundled manifest-only package) is installed at the start
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("PublicService.apk"),
                new File(CommUtil.getPluginFilePath(RuntimeEnvironment.getApplication()), "PublicService.apk").toPath());
        // setup runs create, start and resume. Idling the main looper for one second lets tasks
        // posted with a delay of up to a second run, so the welcome screen has started its next
        // screen by the time it is read.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent it returns, so a later call on the same shadow
        // returns the next screen started.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // FrameUtil's app table is seeded
        assertTrue(new AppsDao(welcome).getAppInfoByAppID("2002").getStartActivity().endsWith("CommunityNewsActivity"));
        // Plugin installation is awaited instead of asserted, since it may finish after the
        // welcome screen has moved on.
        Portal.waitFor(() -> PluginLoader.isInstalled("com.iflytek.publicservice", "1.1_0"));
        // the plugin installed from the app's own assets
        Portal.waitFor(() -> PluginLoader.isInstalled("com.iflytek.scoresystem", "1.0_1"));

        // The guide is built from the intent the welcome screen sent, so it sees the same extras.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_pass).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // This is the first home screen to fetch pictures, which is what lets the next launch skip
        // the guide.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        BrowserCore page = web(home.findViewById(R.id.home_web_view));
        String banner = call(page, "FXHomeComponents", "data", "onBanner", "picture");
        // One community's item is present and the other's absent, so the banner follows the
        // community chosen at start.
        assertTrue(banner, banner.contains("社区邻里节开幕") && !banner.contains("康园社区书画展"));

        // This is a second launch of the same run. The guide has already been passed, so the next
        // screen must be HomeActivity.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // 应用已在运行时从桌面再点图标：启动页直接退出
        welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT mimics tapping the launcher icon while the app runs, so
        // setup alone must already leave the welcome screen finishing.
        assertTrue(welcome.isFinishing());
    }

    /** 首页：天气、应用快捷入口、热门与最新；点赞每人只算一次；确认后删除自己的话题，它从列表中消失；别人的删不掉 */
    @Test
    public void homeFeedLikesOnceAndDeletesMyOwnTopic() {
        // Logged in as user 10001, so the likes and deletions below are made as that user.
        HomeActivity home = start("10001");
        // the feed of the second community (the first one's posts are the content tests' data)
        ((SZApplication) home.getApplication()).setString("community_code", "340111030002");
        BrowserCore page = web(home.findViewById(R.id.home_web_view));
        assertTrue(call(page, "FXHomeComponents", "data", "onWeather", "weather").contains("多云"));
        // the shortcuts are the app table's page 6
        String balloon = call(page, "FXHomeComponents", "data", "onBalloon", "balloon");
        assertTrue(balloon, balloon.contains("便利在身边") && balloon.contains("滨湖有帮客") && !balloon.contains("社区好大事"));
        String hot = call(page, "FXHomeComponents", "data", "onHotList", "hotList", "1", "5");
        // The praiseNum of 0 fixes the count before the likes below.
        assertTrue(hot, hot.contains("康园社区羽毛球约起") && hot.contains("\"praiseNum\":0") && !hot.contains("跑步"));

        // Liking p3 twice as the same user returns praiseNum 1 both times, so the second like is
        // not counted.
        assertEquals("{\"targetId\":\"p3\",\"praiseNum\":1}", call(page, "FXHomeComponents", "priseClick", "onPraise", "p3", "1", "1"));
        assertEquals("{\"targetId\":\"p3\",\"praiseNum\":1}", call(page, "FXHomeComponents", "priseClick", "onPraise", "p3", "1", "1"));

        // someone else's topic: confirmed, but the portal refuses and the page hears nothing
        exec(page, "FXHomeComponents", "delClick", "onDeleted", "1", "p3");
        ((ExitPopupwindow) latestPopup()).getContentView().findViewById(R.id.exit_ok).performClick();
        // Portal.idle waits a fixed second for the refused request instead of polling, because the
        // test asserts that no callback arrives.
        Portal.idle(1000);
        assertFalse(shadowOf(page).getLastEvaluatedJavascript().startsWith("onDeleted("));

        exec(page, "FXHomeComponents", "delClick", "onDeleted", "1", "p4");
        ExitPopupwindow confirm = (ExitPopupwindow) latestPopup();
        assertTrue(confirm.isShowing());
        // The last script is captured before confirming, so reply waits for a script evaluated
        // after the click.
        String before = shadowOf(page).getLastEvaluatedJavascript();
        confirm.getContentView().findViewById(R.id.exit_ok).performClick();
        // reply returns the callback's argument text as written, so a string argument keeps its
        // JSON quotes.
        assertEquals("\"true\"", reply(page, "onDeleted", before));
        String latest = call(page, "FXHomeComponents", "data", "onNewList", "newList", "1", "5");
        // After the deletion the latest list no longer has the deleted topic, while another topic
        // is still listed.
        assertFalse(latest, latest.contains("康园社区旧书交换"));
        assertTrue(latest, latest.contains("康园社区羽毛球约起"));
    }

    /** 切换社区：未登录列出热门社区，选中的成为当前社区，首页按它重新加载 */
    @Test
    public void switchCommunityReloadsTheFeedForTheOneChosen() {
        // No user is logged in, so the chooser is filled without an account.
        HomeActivity home = start(null);
        BrowserCore page = web(home.findViewById(R.id.home_web_view));
        // The empty callback name means the page expects no answer. The popup is awaited because
        // its list comes from Portal.
        exec(page, "FXHomeComponents", "buttonClick", "", "zoneName");
        Portal.waitFor(() -> latestPopup() instanceof ChooseZonePopupWindow);
        PopupWindow choose = latestPopup();
        ListView zones = (ListView) choose.getContentView().findViewById(R.id.choose_zone_list);
        assertEquals(2, zones.getAdapter().getCount());
        // Clicking the second row (index 1) must close the popup, store that community's name and
        // make the page run homeRefreash.
        shadowOf(zones).performItemClick(1);
        assertFalse(choose.isShowing());
        SZApplication application = (SZApplication) home.getApplication();
        assertEquals("滨湖康园社区", application.getString("community_name"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().startsWith("homeRefreash("));

        // The page reads the new community name back through the bridge, showing the choice
        // reached the data calls.
        assertEquals("{\"community\":\"滨湖康园社区\"}", call(page, "FXHomeComponents", "data", "onCommunity", "community"));
        String notices = call(page, "FXHomeComponents", "data", "onNotify", "notify", "1", "3", "", "", "");
        assertTrue(notices, notices.contains("康园社区书画展") && !notices.contains("邻里节"));
    }

    /** 分类：分类页的应用来自本地应用表，点一个原生应用打开它的页面 */
    @Test
    public void serviceAppsByCategoryOpenTheirScreens() {
        HomeActivity home = start(null);
        // Tapping the category tab shows the page whose web view is type_web_view.
        home.findViewById(R.id.home_menu_type).performClick();
        BrowserCore page = web(home.findViewById(R.id.type_web_view));
        // With no arguments, exec sends an empty JSON array "[]".
        String apps = call(page, "TypeComponents", "templ", "onTempl");
        assertTrue(apps, apps.contains("\"appId\":\"2002\"") && apps.contains("社区好大事"));

        // App 2002's start activity in the app table ends with CommunityNewsActivity, so clicking
        // it opens that native screen.
        exec(page, "TypeComponents", "appClick", "", "2002");
        assertEquals(CommunityNewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** 推荐：周边商家按定位的远近排列，社区活动是当前社区的；点一项打开详情 */
    @Test
    public void nearbyBusinessesAndActivities() throws Exception {
        // A fixed position is set for the distance ordering. The finally block clears it, so no
        // later test sees it.
        System.setProperty("baidu.location", "31.7300,117.2600,合肥市");
        try {
            HomeActivity home = start(null);
            home.findViewById(R.id.home_menu_recommend).performClick();
            // A short idle lets the newly shown tab load before its web view is searched.
            Portal.idle(200);
            BrowserCore page = web(home.findViewById(R.id.recommend_web_view));
            String businesses = call(page, "RecommendComponents", "data", "onList", "business", "1", "20", "");
            // s3 comes first, then s1 before s2: the order the fixed position must produce.
            assertTrue(businesses, businesses.startsWith("[{\"id\":\"s3\"") && businesses.indexOf("\"s1\"") < businesses.indexOf("\"s2\""));
            String activities = call(page, "RecommendComponents", "data", "onList", "activity", "1", "20", "");
            // e2 comes first, and an item from another community is absent.
            assertTrue(activities, activities.startsWith("[{\"id\":\"e2\"") && !activities.contains("跳蚤市场"));

            // The first business's url is taken from the parsed reply, so the click below sends
            // exactly what the page was given.
            String url = new JSONArray(businesses).getJSONObject(0).getString("url");
            assertTrue(url, url.endsWith("/files/shop/s3.html"));
            // The args are id, url, type, an empty field and the name. The detail screen must
            // receive the url and type unchanged.
            exec(page, "RecommendComponents", "appClick", "", "s3", url, "business", "", "滨湖洗衣坊");
            Intent detail = shadowOf(home).getNextStartedActivity();
            assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(url, detail.getStringExtra("url"));
            assertEquals("business", detail.getStringExtra("type"));
        } finally {
            System.clearProperty("baidu.location");
        }
    }

    /** 我的：关注与粉丝数、积分和新消息的红点，各入口打开各自的页面 */
    @Test
    public void mineDashboardShowsMyCountsAndOpensEachEntry() {
        // Logged in as 10001, so the counts shown are that user's.
        HomeActivity home = start("10001");
        home.findViewById(R.id.home_menu_mine).performClick();
        TextView points = (TextView) home.findViewById(R.id.mine_score_num);
        // The counts arrive from Portal, so the text is polled until it matches.
        Portal.waitFor(() -> "120积分".equals(points.getText().toString()));
        Portal.waitFor(() -> "1".equals(((TextView) home.findViewById(R.id.fans_num)).getText().toString()));
        assertEquals("0", ((TextView) home.findViewById(R.id.attention_num)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_body_layout).getVisibility());
        // 一条未读私信：“我的”上的红点
        Portal.waitFor(() -> home.findViewById(R.id.iv_new_status).getVisibility() == View.VISIBLE);

        // entries and screens are parallel arrays: tapping entries[i] must start screens[i], so
        // both change together.
        int[] entries = { R.id.attention_layout, R.id.fans_layout, R.id.community_layout, R.id.mine_head_layout,
                R.id.setting_layout, R.id.help_layout, R.id.about_layout, R.id.join_layout };
        Class<?>[] screens = { MyFollowActivity.class, MyFansActivity.class, MessageActivity.class, MyInfoActivity.class,
                SettingActivity.class, HelpFeedbackActivity.class, AboutActivity.class, JoinActivity.class };
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Each getNextStartedActivity removes its intent, so every pass checks only the screen
            // its own tap started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // 积分商城：自带的积分插件装好后打开它的首页
        home.findViewById(R.id.score_layout).performClick();
        // peekNextStartedActivity does not remove the intent, so the waiting leaves it for the get
        // that follows. The wait covers installing the bundled plugin.
        Portal.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent score = shadowOf(home).getNextStartedActivity();
        // The class name is the plugin's own home screen, started with a plugin_map extra.
        assertEquals("com.iflytek.scoresystem.activity.HomeActivity_", score.getComponent().getClassName());
        assertTrue(score.hasExtra("plugin_map"));
    }

    /** 启动时检查更新：数据里的版本更新则提示，同一版本不提示；按两次返回键退出 */
    @Test
    public void updatePromptAtStartAndBackTwiceToLeave() {
        // the installed version is the one in the data file (1043): nothing offered
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The real versionCode is kept so it can be put back for the second half of the test.
        int versionCode = installed.versionCode;
        // It is set equal to the version in the data file, so no update is offered.
        installed.versionCode = 1043;
        start(null);
        // A fixed wait, because the assertion is that no popup appears at all.
        Portal.idle(1500);
        assertNull(latestPopup());

        // Back at the original version, which differs from the data file's, the update popup must
        // appear.
        installed.versionCode = versionCode;
        HomeActivity home = start(null);
        Portal.waitFor(() -> latestPopup() != null);
        PopupWindow update = latestPopup();
        assertTrue(update.isShowing());

        // The first back press only shows the press-again toast and the screen stays open. An
        // immediate second press finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** the start's own steps (the community, the app table), a user logged in (none: null), then the home screen */
    private static HomeActivity start(String userId) {
        // The welcome screen is built only for its side effects. The activity itself is discarded.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A null userId leaves no one logged in.
        if (userId != null) {
            SZApplication application = (SZApplication) RuntimeEnvironment.getApplication();
            Account account = new Account();
            account.setUserId(userId);
            // The account is saved through AccountDao and userId is stored on the application, so
            // the home screen sees a logged-in user both ways.
            new AccountDao(application).saveOrUpdateAccount(account);
            application.setString("userId", userId);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the most recent popup shown anywhere in the application, or null if none has been
     * shown in this test.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** the first web view under a view */
    private static BrowserCore web(View view) {
        // A depth-first search in child order. The first BrowserCore found wins, and null comes
        // back if the tree has none.
        if (view instanceof BrowserCore) {
            return (BrowserCore) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BrowserCore found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** a page's call of a component */
    private static void exec(BrowserCore page, String component, String action, String callback, String... args) {
        ((BrowserCore.ComponentsBridge) shadowOf(page).getJavascriptInterface("BrowserCore"))
                .exec(component, action, callback, new JSONArray(Arrays.asList(args)).toString());
        // The args arrive as JSON array text, so ("p3", "1", "1") becomes ["p3","1","1"]. Idling
        // the main looper then runs whatever the bridge posted.
        ShadowLooper.idleMainLooper();
    }

    /** a page's call of a component, and what the app hands the page's callback */
    private static String call(BrowserCore page, String component, String action, String callback, String... args) {
        // The script evaluated before the call is kept so reply can tell a fresh answer from an
        // old one.
        String before = shadowOf(page).getLastEvaluatedJavascript();
        exec(page, component, action, callback, args);
        return reply(page, callback, before);
    }

    /** waits for the app to call the page's callback after the script "before"; answers the argument */
    private static String reply(BrowserCore page, String callback, String before) {
        Portal.waitFor(() -> {
            String js = shadowOf(page).getLastEvaluatedJavascript();
            // Compared by reference rather than equals. A new script with the same text as before,
            // such as the second identical onPraise answer, still counts if it is a different
            // String object.
            return js != null && js != before && js.startsWith(callback + "(");
        });
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Cuts the callback name and its opening parenthesis and the last two characters, which
        // close the call. A script like onDeleted("true") followed by those two characters gives
        // "true" with its quotes.
        return js.substring(callback.length() + 1, js.length() - 2);
    }
}
