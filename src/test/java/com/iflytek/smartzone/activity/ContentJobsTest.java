/*
 * Tests the content screens end to end in Robolectric against Portal's server. Each test opens an
 * activity and takes the BrowserCore from a layout. It then calls the core's bridge with the
 * component, action, callback name and argument array a page would send, and reads the last
 * evaluated script for the app's answer. When a screen starts another, the shadow's recorded
 * intent is used to build the next screen. Portal starts once for the class, and the community
 * code is stored before every test. Pages are fetched again over HTTP to check what the server now
 * holds.
 */
package com.iflytek.smartzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzonebh.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The community content jobs through their screens against the portal stand-in (data: its "content" part; the
 * hot and new lists and the shops come from the "home" part). Pages run no JavaScript here: a test calls the page
 * bridge as the page does and reads what the app hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    private static final String COMMUNITY = "340111030001";

    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    @Before
    public void inTheCommunity() {
        app().setString("community_code", COMMUNITY);
    }

    /** 社区好大事：资讯列表 → 打开一条，再来时标为已读；通知页签的红点看过即消 */
    @Test
    public void newsAndNoticesWithTheRedDotClearedOnceRead() throws Exception {
        CommunityNewsActivity news = Robolectric.buildActivity(CommunityNewsActivity.class).setup().get();
        View redDot = news.findViewById(R.id.reddot);
        // The dot must first be seen visible; only then do the later checks that it is hidden mean
        // something.
        Portal.waitFor(() -> redDot.getVisibility() == View.VISIBLE);

        BrowserCore list = page(news, R.id.community_information_weblayout);
        // The wait below matches the prefix onList( in the last script to know this answer has
        // arrived.
        bridge(list).exec("NewsComponents", "data", "onList", "[\"1\",\"20\",\"\",\"\",\"\"]");
        Portal.waitFor(() -> js(list).startsWith("onList("));
        JSONArray items = argument(list);
        assertEquals(3, items.length());
        JSONObject newest = items.getJSONObject(0);
        assertEquals("社区邻里节开幕", newest.getString("title"));
        // Before the item is opened it has no isReaded key at all, rather than a false value.
        assertFalse(newest.has("isReaded"));
        // The argument order for appClick is id, url, type, title, img. With an empty callbackId
        // no answer is sent, so the effect is read from the started intent.
        bridge(list).exec("NewsComponents", "appClick", "", new JSONArray().put(newest.getString("id")).put(newest.getString("url"))
                .put(newest.getString("type")).put(newest.getString("title")).put(newest.getString("img")).toString());
        Intent toDetail = next(news);
        assertEquals(CommunityNewsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("b1", toDetail.getStringExtra("contentId"));
        assertTrue(toDetail.getStringExtra("url").endsWith("/files/news/b1.html"));

        // Asks for the same list under a different callback name, so the prefix wait cannot be met
        // by the earlier onList answer that is still the last script.
        bridge(list).exec("NewsComponents", "data", "onRead", "[\"1\",\"20\",\"\",\"\",\"\"]");
        Portal.waitFor(() -> js(list).startsWith("onRead("));
        // The opened item is now marked with the string true, and the second item is still
        // unmarked.
        assertEquals("true", argument(list).getJSONObject(0).getString("isReaded"));
        assertFalse(argument(list).getJSONObject(1).has("isReaded"));

        news.findViewById(R.id.notification).performClick();
        Portal.waitFor(() -> redDot.getVisibility() == View.INVISIBLE);
        CommunityNewsActivity again = Robolectric.buildActivity(CommunityNewsActivity.class).setup().get();
        // There is no change to wait for here, so a fixed idle gives the new screen time to load
        // before the test checks that the dot stays hidden.
        Portal.idle(500);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.reddot).getVisibility());
        // 红点按读者：登录的用户没看过通知，仍有红点
        Portal.logIn("13800000002", "abc456");
        // Stored again after the login, so the new reader's screen is for the same community.
        app().setString("community_code", COMMUNITY);
        CommunityNewsActivity reader = Robolectric.buildActivity(CommunityNewsActivity.class).setup().get();
        Portal.waitFor(() -> reader.findViewById(R.id.reddot).getVisibility() == View.VISIBLE);
    }

    /** 资讯详情：写评论、在页面上回复评论，二者显示在资讯下方 */
    @Test
    public void aCommentAndAReplyShowUnderTheirItem() throws Exception {
        String url = "http://127.0.0.1:" + Portal.server.getPort() + "/files/news/b2.html";
        // contentId, url, type and titleText are passed as extras; the title view checked below
        // shows titleText.
        Intent intent = new Intent(app(), CommunityNewsDetailActivity.class).putExtra("contentId", "b2").putExtra("url", url)
                .putExtra("type", "1").putExtra("titleText", "垃圾分类宣传周");
        // 未登录时评论先去登录
        CommunityNewsDetailActivity guest = Robolectric.buildActivity(CommunityNewsDetailActivity.class, intent).setup().get();
        // Without a login, the comment button starts the login screen instead of opening the
        // dialog.
        guest.findViewById(R.id.community_news_detail_comment).performClick();
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        Portal.logIn("13800000001", "abc123");
        CommunityNewsDetailActivity detail = Robolectric.buildActivity(CommunityNewsDetailActivity.class, intent).setup().get();
        BrowserCore page = page(detail, R.id.detail_webview_layout);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("垃圾分类宣传周", ((TextView) detail.findViewById(R.id.community_news_detail_title_txt)).getText().toString());

        // Opens the dialog fragment tagged comment, which send finds after it runs the pending
        // transactions.
        detail.findViewById(R.id.community_news_detail_comment).performClick();
        send(detail, "分类桶放在哪里？");
        Portal.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Fetched again from the server, so the check reads what the server stored, not what the
        // screen shows.
        String withComment = fetch(url);
        assertTrue(withComment, withComment.contains("小明：分类桶放在哪里？"));

        // Finds a reply call in the HTML whose first array element is an id made of c followed by
        // digits, with the quotes escaped. The lazy .*? stops at the first ], so
        // 'reply',([&quot;c7&quot;,&quot;x&quot;]) gives [&quot;c7&quot;,&quot;x&quot;] as group
        // 1.
        Matcher reply = Pattern.compile("'reply',(\\[&quot;c\\d+&quot;.*?\\])\\)").matcher(withComment);
        assertTrue(reply.find());
        // Restoring the quotes turns the group into ["c7","x"], the JSON array text the bridge
        // takes; the call opens the comment dialog again, this time for a reply.
        bridge(page).exec("newsDetailComponents", "reply", "", reply.group(1).replace("&quot;", "\""));
        send(detail, "每栋楼下都有");
        Portal.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fetch(url).contains("小明 回复 小明：每栋楼下都有"));

        // 写评论时转屏：页面重建，系统重建的评论框随即关闭
        ActivityController<CommunityNewsDetailActivity> turned = Robolectric.buildActivity(CommunityNewsDetailActivity.class, intent).setup();
        // The dialog is opened before the rotation, so recreate has a live comment fragment to
        // bring back.
        turned.get().findViewById(R.id.community_news_detail_comment).performClick();
        turned.recreate();
        // The pending transactions are run so that any removal by the new activity is applied
        // before the lookup.
        turned.get().getFragmentManager().executePendingTransactions();
        assertEquals(null, turned.get().getFragmentManager().findFragmentByTag("comment"));
    }

    /** 今日热门与最新发布：社区的话题和活动；点开一条进入邻里圈插件的页面 */
    @Test
    public void todaysHotAndNewestPosts() throws Exception {
        new FrameUtil(app()).initApp();
        HotListActivity hot = Robolectric.buildActivity(HotListActivity.class).setup().get();
        BrowserCore hotPage = page(hot, R.id.hot_list_webview_layout);
        bridge(hotPage).exec("HotListComponent", "data", "onList", "[\"\",\"1\",\"20\"]");
        Portal.waitFor(() -> js(hotPage).startsWith("onList("));
        // substring(7, length - 2) drops the seven characters onList( and the closing );, so
        // onList({"rows":[...]}); becomes the object text. This answer is an object, which
        // argument, since it parses arrays only, cannot read.
        JSONArray hotRows = new JSONObject(js(hotPage).substring(7, js(hotPage).length() - 2)).getJSONArray("rows");
        assertEquals(3, hotRows.length());
        assertEquals("谁家的猫走丢了", hotRows.getJSONObject(0).getString("title"));

        bridge(hotPage).exec("HotListComponent", "popClick", "", "[\"谁家的猫走丢了\",\"p2\",\"2\",\"0\"]");
        // The start is awaited rather than read at once, because it happens after the bridge call
        // returns.
        Portal.waitFor(() -> shadowOf(hot).peekNextStartedActivity() != null);
        Intent topic = next(hot);
        assertEquals("com.iflytek.neighborhoodcircle.activity.TopicShowActivity_", topic.getComponent().getClassName());
        assertEquals("p2", topic.getStringExtra("id"));

        NewListActivity newest = Robolectric.buildActivity(NewListActivity.class).setup().get();
        BrowserCore newPage = page(newest, R.id.hot_list_webview_layout);
        // With 2 in place of 20 as the last argument, the answer holds two rows while total still
        // counts all three.
        bridge(newPage).exec("NewListComponent", "data", "onList", "[\"\",\"1\",\"2\"]");
        Portal.waitFor(() -> js(newPage).startsWith("onList("));
        JSONObject newRows = new JSONObject(js(newPage).substring(7, js(newPage).length() - 2));
        assertEquals(3, newRows.getInt("total"));
        assertEquals(2, newRows.getJSONArray("rows").length());
    }

    /** 商家详情：打电话、看地图上的位置、分享 */
    @Test
    public void aBusinessInDetail() throws Exception {
        String url = "http://127.0.0.1:" + Portal.server.getPort() + "/files/shop/s1.html";
        Intent intent = new Intent(app(), RecommendDetailActivity.class).putExtra("url", url).putExtra("type", "business")
                .putExtra("titleText", "世纪便利店");
        RecommendDetailActivity detail = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
        // The header text follows from type business, not from the titleText extra.
        assertEquals("商家详情", ((TextView) detail.findViewById(R.id.recommend_detail_title_txt)).getText().toString());
        BrowserCore page = page(detail, R.id.detail_webview_layout);
        // Unescaped once, so the argument arrays inside the HTML become JSON text.
        String shop = fetch(url).replace("&quot;", "\"");

        // between takes the text from just after 'phoneClick', up to the next ), which is the
        // array the page itself would pass.
        bridge(page).exec("detailComponents", "phoneClick", "", between(shop, "'phoneClick',", ")"));
        Intent dial = next(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0551-63000001", dial.getDataString());

        bridge(page).exec("detailComponents", "addressClick", "", between(shop, "'addressClick',", ")"));
        Intent toMap = next(detail);
        assertEquals(31.748, toMap.getDoubleExtra("positionY", 0), 1e-9);
        BusinessLocationActivity map = Robolectric.buildActivity(BusinessLocationActivity.class, toMap).setup().get();
        TextView address = map.findViewById(R.id.mv_mapview).findViewById(R.id.tv_address);
        assertEquals("徽州大道88号", address.getText().toString());

        // Without an installed client the share ends in a toast, as the about test shows, so one
        // is registered first.
        installed("com.tencent.mm");
        detail.findViewById(R.id.more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_item).performClick();
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.popup_share_gv);
        // Platform 1 in the share dialog's grid is clicked, with both position and id set to 1.
        platforms.performItemClick(platforms.getAdapter().getView(1, null, platforms), 1, 1);
        Portal.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 办事一点通：指南列表 → 详情及其中的图片；轮播图打开资讯；搜索匹配的指南，保留搜索历史 */
    @Test
    public void errandGuidesListedSearchedAndOpened() throws Exception {
        ConvenientWorkActivity work = Robolectric.buildActivity(ConvenientWorkActivity.class).setup().get();
        BrowserCore page = page(work, R.id.convenient_work_weblayout);
        bridge(page).exec("WorkComponents", "listdata", "onList", "[\"1\",\"20\"]");
        Portal.waitFor(() -> js(page).startsWith("onList("));
        JSONObject guide = argument(page).getJSONObject(0);
        assertEquals("居住证办理", guide.getString("title"));
        // The order here is id, linkUrl, an empty slot, img, title, which differs from the order
        // of the news appClick.
        String click = new JSONArray().put(guide.getString("id")).put(guide.getString("linkUrl")).put("")
                .put(guide.getString("img")).put(guide.getString("title")).toString();
        // 一次点按，页面调用两次
        bridge(page).exec("WorkComponents", "appClick", "", click);
        // Only the first started intent is read after this; the effect of the second call is not
        // checked.
        bridge(page).exec("WorkComponents", "appClick", "", click);
        Intent toGuide = next(work);
        assertEquals(guide.getString("linkUrl"), toGuide.getStringExtra("url"));
        ConvenientWorkDetailActivity detail = Robolectric.buildActivity(ConvenientWorkDetailActivity.class, toGuide).setup().get();
        // The detail screen has its own page and bridge; imgClick takes an array holding the image
        // URL.
        bridge(page(detail, R.id.detail_webview_layout)).exec("detailComponents", "imgClick", "", new JSONArray().put(guide.getString("img")).toString());
        Intent toImage = next(detail);
        assertEquals(ShowWebImageActivity.class.getName(), toImage.getComponent().getClassName());
        assertTrue(fetch(toImage.getStringExtra("image")).length() > 0);

        // The same page answers a second data request, and the callback name onPictures keeps this
        // wait apart from the onList answer.
        bridge(page).exec("WorkComponents", "data", "onPictures", "[]");
        Portal.waitFor(() -> js(page).startsWith("onPictures("));
        JSONObject picture = argument(page).getJSONObject(0);
        String picClick = new JSONArray().put(picture.getString("id")).put(picture.getString("url")).put(picture.getString("type"))
                .put(picture.getString("title")).put(picture.getString("picture")).toString();
        bridge(page).exec("WorkComponents", "picClick", "", picClick);
        bridge(page).exec("WorkComponents", "picClick", "", picClick);
        assertEquals("w1", next(work).getStringExtra("contentId"));

        work.findViewById(R.id.convenient_work_search).performClick();
        SearchWorkActivity search = Robolectric.buildActivity(SearchWorkActivity.class, next(work)).setup().get();
        EditText keyword = search.findViewById(R.id.search_work_edittext);
        keyword.setText("无此事项");
        Portal.waitFor(() -> "没有找到相关的办事指南".equals(ShadowToast.getTextOfLatestToast()));
        keyword.setText("优待证");
        ListView suggest = search.findViewById(R.id.search_work_suggest_listview);
        Portal.waitFor(() -> suggest.getAdapter().getCount() == 1);
        click(suggest, 0);
        assertTrue(next(search).getStringExtra("url").endsWith("/files/guide/g3.html"));
        keyword.setText("居住证");
        // Sending the search action adds to the history that the next screen reads, which holds
        // three entries by then.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // 历史中删去一条，再来时不再有它；"清除历史记录"清空
        ActivityController<SearchWorkActivity> again = Robolectric.buildActivity(SearchWorkActivity.class).setup();
        ListView history = again.get().findViewById(R.id.search_work_history_listview);
        assertEquals(3, history.getAdapter().getCount());
        // Deletes the entry in row 0 through the delete view of a row built from the adapter.
        history.getAdapter().getView(0, null, history).findViewById(R.id.ll_delete).performClick();
        // Paused before another screen is built, as happens when the user leaves it.
        again.pause();
        SearchWorkActivity third = Robolectric.buildActivity(SearchWorkActivity.class).setup().get();
        ListView kept = third.findViewById(R.id.search_work_history_listview);
        assertEquals(2, kept.getAdapter().getCount());
        assertEquals("居住证", ((TextView) kept.getAdapter().getView(0, null, kept).findViewById(R.id.search_keyword)).getText().toString());
        click(kept, 1);
        assertEquals(0, kept.getAdapter().getCount());
    }

    /** 便利在身边：页面列出页面3的应用，点一个打开它 */
    @Test
    public void theConvenienceHubOpensItsApps() {
        new FrameUtil(app()).initApp();
        ConvenientLifeActivity life = Robolectric.buildActivity(ConvenientLifeActivity.class).setup().get();
        BrowserCore page = page(life, R.id.convenient_life_weblayout);
        bridge(page).exec("LifeComponents", "templ", "onApps", "[]");
        // The apps come back inside the script text, so the wait looks for two of the app names in
        // that text.
        Portal.waitFor(() -> js(page).contains("找物业  找楼长"));
        bridge(page).exec("LifeComponents", "appClick", "", "[\"4004\"]");
        assertEquals(FindPropertyActivity.class.getName(), next(life).getComponent().getClassName());
    }

    /** 找物业：社区的物业 → 小区的楼栋长，电话可拨 */
    @Test
    public void propertyOfficesAndTheirBuildingHeads() {
        FindPropertyActivity property = Robolectric.buildActivity(FindPropertyActivity.class).setup().get();
        ListView offices = ((PullToRefreshListView) property.findViewById(R.id.community_manager_listview)).getRefreshableView();
        // count leaves out the header and footer rows, so 2 means two offices.
        Portal.waitFor(() -> count(offices) == 2);
        View first = itemView(offices, 0);
        assertEquals("世纪花园", ((TextView) first.findViewById(R.id.tv_village_name)).getText().toString());
        // The number in the label matches the two heads listed on the next screen.
        assertEquals("楼栋长（2）", ((TextView) first.findViewById(R.id.tv_housemaster_count)).getText().toString());
        first.findViewById(R.id.ll_housemaster).performClick();
        Intent toHeads = next(property);
        assertEquals("v1", toHeads.getStringExtra("villageId"));

        FindHouseMasterActivity heads = Robolectric.buildActivity(FindHouseMasterActivity.class, toHeads).setup().get();
        assertEquals("世纪花园", ((TextView) heads.findViewById(R.id.tv_title)).getText().toString());
        ListView list = ((PullToRefreshListView) heads.findViewById(R.id.house_master_listview)).getRefreshableView();
        Portal.waitFor(() -> count(list) == 2);
        View head = itemView(list, 0);
        assertEquals("1栋", ((TextView) head.findViewById(R.id.tv_floor_number)).getText().toString());
        head.findViewById(R.id.tv_housemaster_phone).performClick();
        assertEquals("tel:13900000101", next(heads).getDataString());
    }

    /** 关于与邀请：分享应用和邀请码；没装客户端时提示；插件的分享对话框 */
    @Test
    public void aboutInviteAndShareTheApp() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.version_name)).getText().toString().startsWith("版本号：V"));
        about.findViewById(R.id.about_share).performClick();
        share(0);
        // No client package has been registered yet, so the first platform ends in this toast.
        assertEquals("您未安装QQ客户端，请先安装", ShadowToast.getTextOfLatestToast());

        installed("com.tencent.mm");
        // 邀请码为登录用户的
        Portal.logIn("13800000001", "abc123");
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        // The invite code shown is the one for the logged-in user.
        assertEquals("A8K2Q7", ((TextView) join.findViewById(R.id.join_num)).getText().toString());
        join.findViewById(R.id.about_share).performClick();
        share(2);
        Portal.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent intent = new Intent(app(), DialogShareActivity.class).putExtra("title", "新圈子").putExtra("linkUrl", "http://127.0.0.1/");
        DialogShareActivity dialog = Robolectric.buildActivity(DialogShareActivity.class, intent).setup().get();
        dialog.findViewById(R.id.share_wx).performClick();
        assertTrue(dialog.isFinishing());
    }

    private static SZApplication app() {
        return (SZApplication) RuntimeEnvironment.getApplication();
    }

    private static void installed(String packageName) {
        // A PackageInfo carrying only the package name is enough for the shadow package manager to
        // list the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** a tap on a platform of the share window that is showing */
    private static void share(int index) {
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        // The grid is taken from the content of the latest popup only.
        GridView platforms = window.getContentView().findViewById(R.id.popup_share_gv);
        platforms.performItemClick(platforms.getAdapter().getView(index, null, platforms), index, index);
    }

    /** writes and sends in the comment dialog that is showing */
    private static void send(Activity activity, String text) {
        // show() on a DialogFragment is committed later, so the pending transactions must run
        // first or the tag lookup finds nothing.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("comment");
        ((EditText) dialog.getView().findViewById(R.id.comment_news_input)).setText(text);
        dialog.getView().findViewById(R.id.comment_submit).performClick();
    }

    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads the whole body, which is decoded as UTF-8; try-with-resources
            // closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String between(String text, String start, String end) {
        // Only the first match of start counts. If start is absent, from becomes start.length() -
        // 1 and the text returned is not the intended one.
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int count(ListView list) {
        // For example, an adapter of 5 with one header and one footer gives 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View itemView(ListView list, int index) {
        // Index 0 is the first data row, because the header count is added before the adapter is
        // asked.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static void click(AbsListView list, int index) {
        // Positions here are raw adapter positions with no header offset, and the id passed equals
        // the position.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    private static BrowserCore page(Activity activity, int layoutId) {
        // Casts the first child of the layout, where each screen places its BrowserCore.
        return (BrowserCore) ((ViewGroup) activity.findViewById(layoutId)).getChildAt(0);
    }

    private static String js(BrowserCore page) {
        // String.valueOf turns the absence of any script into the text null, so the prefix waits
        // keep failing until an answer arrives.
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
    }

    /** the array the app handed to the page's function */
    private static JSONArray argument(BrowserCore page) throws Exception {
        String js = js(page);
        // Takes everything between the first ( and the last ), so an answer whose argument is an
        // object needs the substring used in todaysHotAndNewestPosts instead.
        return new JSONArray(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    /** the bridge object the page calls as window.BrowserCore */
    private static BrowserCore.ComponentsBridge bridge(BrowserCore page) {
        return (BrowserCore.ComponentsBridge) shadowOf(page).getJavascriptInterface("BrowserCore");
    }
}
