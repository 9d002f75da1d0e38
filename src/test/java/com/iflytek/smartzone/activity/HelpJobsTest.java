/*
 * Exercises the help and feedback screens in Robolectric against the local Portal server: browsing
 * and searching questions, opening one from a push message, sending feedback with photos, the
 * reply badge, the offline message and the feedback form's checks. Photos are written as real JPEG
 * files in temporary folders and listed by the Photos provider, which photos registers under the
 * MediaStore authority, so photos must run before the picker opens. Detail pages are driven as in
 * the content tests: exec asks for initQuestionDetail or initFeedbackDetail with the callback
 * showDetail, and the test reads the evaluated script. Picker, browse and big-image screens hand
 * their choices back through results that the test passes on with receiveResult.
 */
package com.iflytek.smartzone.activity;

import static com.iflytek.smartzone.Portal.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzonebh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The help and feedback jobs, through the real screens against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    /**
     * Runs once for the class, before any screen asks the server for data.
     */
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** 帮助与反馈 → 热点问题；所有问题 → 分类 → 分类下的问题 → 问题详情页面 */
    @Test
    public void browseQuestionsByTypeToTheirAnswer() {
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        PullToRefreshListView hot = help.findViewById(R.id.hot_issues_listview);
        // The hot issues arrive asynchronously; count excludes the pull-to-refresh header so 3
        // means three questions.
        Portal.waitFor(() -> count(hot.getRefreshableView()) == 3);

        help.findViewById(R.id.all_issues).performClick();
        IssuesTypeActivity types = Robolectric.buildActivity(IssuesTypeActivity.class, next(help)).setup().get();
        ListView typeList = types.findViewById(R.id.issues_type_listview);
        Portal.waitFor(() -> count(typeList) == 2);
        // Index 1 is the second category, 社区服务, whose name travels on as the qstType extra.
        click(typeList, 1);

        Intent toQuestions = next(types);
        // The category name is carried as a CharSequence extra, hence getCharSequenceExtra.
        assertEquals("社区服务", toQuestions.getCharSequenceExtra("qstType").toString());
        IssuesSetByTypeActivity questions = Robolectric.buildActivity(IssuesSetByTypeActivity.class, toQuestions).setup().get();
        ListView questionList = ((PullToRefreshListView) questions.findViewById(R.id.issue_setbytype_listview)).getRefreshableView();
        Portal.waitFor(() -> count(questionList) == 2);
        click(questionList, 1);

        Intent toDetail = next(questions);
        assertEquals("question", toDetail.getStringExtra("type"));
        IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, toDetail).setup().get();
        BrowserCore page = page(detail);
        // The empty argument array works because the screen takes the question from its own
        // intent; the answer comes back as a call to showDetail.
        bridge(page).exec("detailComponents", "initQuestionDetail", "showDetail", "[]");
        Portal.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("找物业"));
        // The detail arrives as showDetail({…}) with the question's fields as JSON, so the check
        // looks for the raw "questionContent" pair.
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("showDetail({") && js.contains("\"questionContent\":\"物业电话在哪里查看？\""));
    }

    /** 推送消息打开问题详情：参数在推送的 actionParam 中 */
    @Test
    public void aPushMessageOpensTheQuestionItNames() {
        // The push payload is one JSON string extra; the screen reads type and id from its
        // actionParam, not from separate extras.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), IssueDetailActivity.class).putExtra("PushMessage",
                "{\"actionActivity\":\"com.iflytek.smartzone.activity.IssueDetailActivity\",\"actionType\":\"0\","
                        + "\"actionParam\":{\"type\":\"question\",\"id\":\"Q001\"}}");
        IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, push).setup().get();
        assertEquals("问题详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        BrowserCore page = page(detail);
        bridge(page).exec("detailComponents", "initQuestionDetail", "showDetail", "[]");
        Portal.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("忘记密码怎么办？"));
    }

    /** 搜索问题：结果为内容含搜索词的问题，点开的问题记入本地历史 */
    @Test
    public void searchFindsMatchingQuestionsAndKeepsTheOpenedOneInHistory() {
        ActivityController<SearchIssueActivity> controller = Robolectric.buildActivity(SearchIssueActivity.class).setup();
        SearchIssueActivity search = controller.get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("认证");
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.search_issue_listview)).getRefreshableView();
        Portal.waitFor(() -> count(results) == 1);
        // Opening a result is what records it in the local history.
        click(results, 0);
        Intent toDetail = next(search);
        assertEquals("Q002", toDetail.getStringExtra("id"));

        // Paused before a new screen is built, so the history saved on leaving is there to read.
        controller.pause();
        SearchIssueActivity again = Robolectric.buildActivity(SearchIssueActivity.class).setup().get();
        ListView history = again.findViewById(R.id.history_issue_listview);
        // the record, then the "clear history" row
        assertEquals(2, history.getAdapter().getCount());
        // issueHistoryList is read directly to check that the opened question was stored.
        assertEquals("Q002", again.issueHistoryList.get(0).getId());
        // 搜不到：暂无数据
        ((EditText) again.findViewById(R.id.search_edittext)).setText("停车");
        ViewGroup status = again.findViewById(R.id.cdsv_data);
        Portal.waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) status.getChildAt(1)).getText().toString());
    }

    /** 意见反馈：写内容，选两张照片，提交；反馈连同照片出现在我的反馈中 */
    @Test
    public void feedbackWithPhotosShowsInMyFeedback() throws IOException {
        logIn("13800000002", "abc456");
        // Two photos exist before the picker opens; the provider lists them in creation order.
        List<String> photos = photos(2);
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        help.findViewById(R.id.opinion_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(help)).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_issue_content)).setText("希望增加夜间公交线路");

        IntentForResult toPicker = pickPhotos(feedback);
        CameraFilmActivity picker = Robolectric.buildActivity(CameraFilmActivity.class, toPicker.intent).setup().get();
        AbsListView grid = picker.findViewById(R.id.gv_photo);
        // Taps select; two taps choose both photos, in the order tapped.
        click(grid, 0);
        click(grid, 1);
        picker.findViewById(R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(photos, chosen.getStringArrayListExtra("selectedImage"));
        // Passing the picker's result to the feedback screen updates its counter to
        // chosen/maximum, here 2/5.
        shadowOf(feedback).receiveResult(toPicker.intent, Activity.RESULT_OK, chosen);
        assertEquals("2/5", feedback.imageText.getText().toString());

        feedback.findViewById(R.id.feedback_submit).performClick();
        // Submitting uploads asynchronously; the screen finishes itself once the server accepts
        // it.
        Portal.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

        // Built directly with an id extra instead of navigating through the help screen.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyFeedbackActivity.class).putExtra("id", "10002");
        MyFeedbackActivity myFeedback = Robolectric.buildActivity(MyFeedbackActivity.class, mine).setup().get();
        ListView list = ((PullToRefreshListView) myFeedback.findViewById(R.id.my_feedback_listview)).getRefreshableView();
        Portal.waitFor(() -> count(list) > 0);
        assertEquals("希望增加夜间公交线路", myFeedback.myFeedbackList.get(0).getQuestionContent());
        click(list, 0);
        IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, next(myFeedback)).setup().get();
        BrowserCore page = page(detail);
        bridge(page).exec("detailComponents", "initFeedbackDetail", "showDetail", "[]");
        Portal.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("夜间公交"));
        // Each image path contains "/files/feedback/", so two photos split the script into 3
        // pieces.
        String[] images = shadowOf(page).getLastEvaluatedJavascript().split("/files/feedback/");
        assertEquals(3, images.length);
    }

    /** 选图时预览已选的照片并取消一张；反馈页点开大图删除一张 */
    @Test
    public void previewAndRemoveChosenPhotos() throws IOException {
        List<String> photos = photos(3);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        IntentForResult toPicker = pickPhotos(feedback);
        CameraFilmActivity picker = Robolectric.buildActivity(CameraFilmActivity.class, toPicker.intent).setup().get();
        AbsListView grid = picker.findViewById(R.id.gv_photo);
        click(grid, 0);
        click(grid, 1);
        click(grid, 2);
        picker.findViewById(R.id.tv_preview).performClick();
        // Preview opens the browse screen for a result, with tag 1.
        IntentForResult toBrowse = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(1, toBrowse.intent.getIntExtra("tag", -1));

        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, toBrowse.intent).setup().get();
        // Unticking the shown photo updates the picker's label while the browse screen is still
        // open, 3 chosen dropping to 2.
        browse.findViewById(R.id.iv_choice_artwork).performClick();
        assertEquals("完成(2/5)", ((TextView) picker.findViewById(R.id.tv_complete)).getText().toString());
        // The browse screen returns result code 3, not RESULT_OK.
        browse.findViewById(R.id.tv_image_choice_count_another).performClick();
        assertEquals(3, shadowOf(browse).getResultCode());
        // Handing code 3 back makes the picker finish with what is left: photos 1 and 2, photo 0
        // having been unticked.
        shadowOf(picker).receiveResult(toBrowse.intent, 3, null);
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(photos.subList(1, 3), chosen.getStringArrayListExtra("selectedImage"));
        shadowOf(feedback).receiveResult(toPicker.intent, Activity.RESULT_OK, chosen);

        // The first cell now shows a chosen photo, so tapping it opens the big image screen
        // instead of the picker.
        click((AbsListView) feedback.findViewById(R.id.gridview_add), 0);
        IntentForResult toBigImage = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(BigImageActivity.class.getName(), toBigImage.intent.getComponent().getClassName());
        // Built from a parcelled copy, so whatever the big image screen changes in its extras
        // cannot reach the feedback screen's own objects.
        BigImageActivity bigImage = Robolectric.buildActivity(BigImageActivity.class, parceled(toBigImage.intent)).setup().get();
        bigImage.findViewById(R.id.iv_delete_image).performClick();
        bigImage.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(bigImage).getResultCode());
        shadowOf(feedback).receiveResult(toBigImage.intent, Activity.RESULT_OK, shadowOf(bigImage).getResultIntent());
        assertEquals("1/5", feedback.imageText.getText().toString());
        // Of photos 1 and 2, the one shown first is deleted, leaving only the third photo created.
        assertEquals(photos.subList(2, 3), feedback.mPathImageList);
    }

    /** 选图时切换相册：只显示该文件夹中的照片 */
    @Test
    public void anAlbumShowsOnlyThePhotosOfItsFolder() throws IOException {
        List<String> all = new ArrayList<String>(photos(2));
        // Each photos call makes a new temporary folder and overwrites Photos.paths, so the
        // combined list is set afterwards.
        List<String> other = photos(1);
        all.addAll(other);
        Photos.paths = all;
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        CameraFilmActivity picker = Robolectric.buildActivity(CameraFilmActivity.class, pickPhotos(feedback).intent).setup().get();
        AbsListView grid = picker.findViewById(R.id.gv_photo);
        // The grid first shows every photo from both folders.
        assertEquals(3, grid.getAdapter().getCount());

        picker.findViewById(R.id.tv_photo_type).performClick();
        PopupWindow albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView albumList = albums.getContentView().findViewById(R.id.listView);
        // 所有图片, then the two folders
        assertEquals(3, albumList.getAdapter().getCount());
        // Index 2 is the second folder, the one holding the single photo.
        click(albumList, 2);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(other.get(0), grid.getAdapter().getItem(0));
        // The album button then shows the folder's name, taken from the photo's parent directory.
        assertEquals(new File(other.get(0)).getParentFile().getName(),
                ((TextView) picker.findViewById(R.id.tv_photo_type)).getText().toString());
    }

    /** 我的反馈：有回复时帮助页显示红点；看过回复详情后不再显示 */
    @Test
    public void aReplyToMyFeedbackShowsTheBadgeUntilRead() {
        logIn("13800000001", "abc123");
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        View badge = help.findViewById(R.id.iv_my_feedback_status);
        // This user has a reply waiting, so the badge appears once the check returns.
        Portal.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        help.findViewById(R.id.my_feedback).performClick();
        // Tapping my feedback hides the badge at once, before the list is opened.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        MyFeedbackActivity myFeedback = Robolectric.buildActivity(MyFeedbackActivity.class, next(help)).setup().get();
        ListView list = ((PullToRefreshListView) myFeedback.findViewById(R.id.my_feedback_listview)).getRefreshableView();
        Portal.waitFor(() -> count(list) > 0);
        // The replied feedback is the last entry; its row shows the reply marker.
        int last = myFeedback.myFeedbackList.size() - 1;
        assertEquals("公交查询能否显示末班车时间？", myFeedback.myFeedbackList.get(last).getQuestionContent());
        assertEquals(View.VISIBLE, itemView(list, last).findViewById(R.id.reply).getVisibility());

        click(list, last);
        IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, next(myFeedback)).setup().get();
        BrowserCore page = page(detail);
        bridge(page).exec("detailComponents", "initFeedbackDetail", "showDetail", "[]");
        Portal.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("末班车时间已在线路详情中显示"));

        HelpFeedbackActivity again = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        PullToRefreshListView hot = again.findViewById(R.id.hot_issues_listview);
        Portal.waitFor(() -> count(hot.getRefreshableView()) > 0);
        // Gives any late badge update 300 ms; the badge must stay hidden after the reply was read.
        Portal.idle(300);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_my_feedback_status).getVisibility());
    }

    /** 没有网络时我的反馈提示没有网络 */
    @Test
    public void myFeedbackWithoutNetworkSaysSo() {
        logIn("13800000001", "abc123");
        // Clearing the active network makes the screen see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFeedbackActivity.class).putExtra("id", "10001");
        MyFeedbackActivity myFeedback = Robolectric.buildActivity(MyFeedbackActivity.class, intent).setup().get();
        ViewGroup status = myFeedback.findViewById(R.id.cdsv_data);
        Portal.waitFor(() -> status.getVisibility() == View.VISIBLE);
        // The offline message sits in the status view's second child.
        assertEquals("世界上最遥远的距离就是没有网络~", ((TextView) status.getChildAt(1)).getText().toString());
    }

    /** 反馈的检查：内容为空不提交；最多选5张照片；未提交时返回先确认 */
    @Test
    public void feedbackChecks() throws IOException {
        logIn("13800000002", "abc456");
        photos(6);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_issue_content)).setText("  ");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.findViewById(R.id.feedback_submit).isClickable());

        CameraFilmActivity picker = Robolectric.buildActivity(CameraFilmActivity.class, pickPhotos(feedback).intent).setup().get();
        AbsListView grid = picker.findViewById(R.id.gv_photo);
        // Six taps on six photos: the sixth is refused with a toast and only five stay chosen.
        for (int i = 0; i < 6; i++) {
            click(grid, i);
        }
        assertEquals("最多只能选择5张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.tv_complete).performClick();
        assertEquals(5, shadowOf(picker).getResultIntent().getStringArrayListExtra("selectedImage").size());

        // Back with unsent content shows exitDialog instead of finishing.
        feedback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(feedback.isFinishing());
        PopupWindow exit = feedback.exitDialog;
        assertTrue(exit.isShowing());
        // Confirming in the dialog finishes the screen.
        exit.getContentView().findViewById(R.id.exit_ok).performClick();
        assertTrue(feedback.isFinishing());
    }

    /** the feedback screen's "add a photo" cell, which opens the picker */
    private static IntentForResult pickPhotos(FeedbackActivity feedback) {
        // With no photos chosen the first cell is the add button; it opens the picker for a result
        // in mode 1.
        click((AbsListView) feedback.findViewById(R.id.gridview_add), 0);
        IntentForResult toPicker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(CameraFilmActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        assertEquals(1, toPicker.intent.getIntExtra("mode", -1));
        return toPicker;
    }

    /** photos on the device, newest first, as MediaStore lists them */
    private static List<String> photos(int count) throws IOException {
        // A new temporary folder per call, so photos from separate calls fall into separate
        // albums.
        File dir = Files.createTempDirectory("DCIM").toFile();
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            File photo = new File(dir, "IMG_" + i + ".jpg");
            // Writes a small 48×32 RGB image as a real JPEG so the picker can decode it.
            ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            paths.add(photo.getAbsolutePath());
        }
        Photos.paths = paths;
        // Registers the provider under the MediaStore authority so the picker's image query
        // reaches Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        return paths;
    }

    /** the device's media provider, listing the photos */
    public static class Photos extends AccountJobsTest.MediaProvider {
        /**
         * Static, so the latest photos call decides what every provider query returns.
         */
        static List<String> paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row holds a path as its only value, in list order, whatever the selection or
            // sort order asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[] { path });
            }
            return cursor;
        }
    }

    /** the intent as another activity receives it: a copy, as the system hands it on */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writes the intent and rewinds the parcel to position 0 before reading the copy; without
        // the rewind, reading would start at the end.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** the items listed, 0 before the list has its adapter */
    private static int count(AbsListView list) {
        // Returns 0 while the list has no adapter, so waitFor can poll before data arrives;
        // headers and footers are subtracted for ListViews.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount()
                + ((ListView) list).getFooterViewsCount() : 0);
    }

    private static View itemView(AbsListView list, int index) {
        // ListViews put header rows before the data, so the data index is shifted by their count.
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        return list.getAdapter().getView(position, null, list);
    }

    /** a tap on the index-th item (after any header) */
    private static void click(AbsListView list, int index) {
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        // Passes the header-adjusted position and the adapter's own item id, as a real tap would.
        list.performItemClick(itemView(list, index), position, list.getAdapter().getItemId(position));
    }

    private static BrowserCore page(IssueDetailActivity detail) {
        // The BrowserCore view is the first child of the detail layout.
        return (BrowserCore) ((LinearLayout) detail.findViewById(R.id.detail_webview_layout)).getChildAt(0);
    }

    /** the bridge object the page calls as window.BrowserCore */
    private static BrowserCore.ComponentsBridge bridge(BrowserCore page) {
        return (BrowserCore.ComponentsBridge) shadowOf(page).getJavascriptInterface("BrowserCore");
    }
}
