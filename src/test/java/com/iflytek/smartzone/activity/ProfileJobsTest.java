/*
 * Drives the profile screens reached from MyInfoActivity end to end under Robolectric, with the
 * local Portal server answering every request. Each test logs in, opens a screen by clicking a
 * row, and takes the intent the shadow recorded. It builds the next activity from that intent and
 * drives it, then polls with Portal.waitFor until that activity finishes. Robolectric does not
 * route results between activities it builds, so each result is handed back by hand with
 * receiveResult before the row is checked. Saved values are then read from AccountDao, often after
 * a fresh login, so the server's copy is what gets compared.
 */
package com.iflytek.smartzone.activity;

import static com.iflytek.smartzone.Portal.logIn;
import static com.iflytek.smartzone.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzonebh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** My profile from MyInfoActivity: nickname, gender, phone, head picture, home community and address, certification
 * state, log out; through the real screens against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        // Started once for the class and shared by every test, so all logIn, waitFor and
        // lastSmsCode calls reach the same server and the accounts it holds.
        Portal.start();
    }

    /** 修改昵称：个人信息页显示，再登录时由服务端带回 */
    @Test
    public void changeTheNickname() {
        // myInfo has already waited for the page's own loading to end, so the nickname read here
        // is the one the login brought back and not an empty placeholder.
        MyInfoActivity info = myInfo("13800000005", "abc555");
        assertEquals("阿五", text(info, R.id.tv_person_info_nickname));
        info.findViewById(R.id.person_info_nickname).performClick();
        // This pops the intent the row click recorded; building the next screen from it gives that
        // screen the same extras the app would pass.
        IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        NickNameActivity screen = Robolectric.buildActivity(NickNameActivity.class, next.intent).setup().get();
        assertEquals("阿五", text(screen, R.id.nickname));
        // Clearing the field and submitting must be refused on the screen itself with a toast,
        // before any request is sent.
        screen.findViewById(R.id.nickname_delete).performClick();
        screen.findViewById(R.id.nickname_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.nickname, "五哥");
        screen.findViewById(R.id.nickname_submit).performClick();
        // Submitting waits on a server reply, so the screen only finishes later; waitFor polls
        // until it does.
        Portal.waitFor(screen::isFinishing);
        // The result carries no data, so the row can only show the new nickname if the info page
        // re-reads it itself rather than from the intent.
        shadowOf(info).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals("五哥", text(info, R.id.tv_person_info_nickname));

        // A fresh login rewrites the local account from the server's answer, so the nickname read
        // next comes from the server and not just from local storage.
        logIn("13800000005", "abc555");
        assertEquals("五哥", account("10005").getNickName());
    }

    /** 修改性别 */
    @Test
    public void changeTheGender() {
        MyInfoActivity info = myInfo("13800000005", "abc555");
        info.findViewById(R.id.person_info_gender).performClick();
        IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        // The intent carries the current gender as a string code. Here "1" goes in, and after
        // female is saved the row reads 女.
        assertEquals("1", next.intent.getStringExtra("gender"));
        GenderActivity screen = Robolectric.buildActivity(GenderActivity.class, next.intent).setup().get();
        screen.findViewById(R.id.gender_female).performClick();
        screen.findViewById(R.id.gender_submit).performClick();
        Portal.waitFor(screen::isFinishing);
        shadowOf(info).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals("女", text(info, R.id.tv_person_info_gender));

        // 不改选直接保存，仍是显示的那个
        info.findViewById(R.id.person_info_gender).performClick();
        next = shadowOf(info).getNextStartedActivityForResult();
        GenderActivity again = Robolectric.buildActivity(GenderActivity.class, next.intent).setup().get();
        again.findViewById(R.id.gender_submit).performClick();
        Portal.waitFor(again::isFinishing);
        // The second screen is opened without picking anything, so it must start from the code its
        // intent now carries. Saving it keeps "2", the code stored after female was chosen.
        assertEquals("2", account("10005").getSex());
    }

    /** 修改手机号：新号码收验证码，之后用新号码登录 */
    @Test
    public void changeThePhoneNumberThenLogInWithIt() {
        MyInfoActivity info = myInfo("13800000007", "abc777");
        // The row hides the middle four digits of the stored number; after the change the row
        // shows the new number as entered.
        assertEquals("138****0007", text(info, R.id.tv_person_info_telephone));
        info.findViewById(R.id.person_info_telephone).performClick();
        IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        ModifyTelephoneActivity screen = Robolectric.buildActivity(ModifyTelephoneActivity.class, next.intent).setup().get();
        final String phone = "13900000007";
        type(screen, R.id.telephone_number, phone);
        screen.findViewById(R.id.btn_send_code).performClick();
        // The code is sent asynchronously; the server records the last code per number, so the
        // test waits until one exists and then types exactly that code.
        Portal.waitFor(() -> Portal.server.lastSmsCode(phone) != null);
        type(screen, R.id.verification_code, Portal.server.lastSmsCode(phone));
        screen.findViewById(R.id.person_info_determine).performClick();
        Portal.waitFor(screen::isFinishing);
        shadowOf(info).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals(phone, text(info, R.id.tv_person_info_telephone));

        // The old number is no longer known to the server, so the login screen stays open and
        // shows the user-not-exist toast. The new number with the same password finishes it.
        assertFalse(logIn("13800000007", "abc777").isFinishing());
        assertEquals(ErrorMessage.getMessage(ErrorMessage.USERNOTEXIST_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(logIn(phone, "abc777").isFinishing());
    }

    /** what the phone screen refuses itself, a number bound to another user and a wrong code */
    @Test
    public void phoneChangeChecksTheNumberAndTheCode() {
        logIn("13800000005", "abc555");
        // Built without an intent, so the screen relies only on the account already logged in.
        ModifyTelephoneActivity screen = Robolectric.buildActivity(ModifyTelephoneActivity.class).setup().get();
        // The checks are met in order: empty, a number the screen's own check rejects, the current
        // number, then a number bound to another account. Only the last is decided by the server,
        // hence the wait.
        screen.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.telephone_number, "12800000005");
        screen.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.telephone_number, "13800000005");
        screen.findViewById(R.id.btn_send_code).performClick();
        assertEquals("已经是当前手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.telephone_number, "13800000001");
        screen.findViewById(R.id.btn_send_code).performClick();
        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.PHONEALREADY_ERROR).equals(ShadowToast.getTextOfLatestToast()));

        final String phone = "13900000005";
        type(screen, R.id.telephone_number, phone);
        // Confirming with no code typed is refused locally, before any code has been sent.
        screen.findViewById(R.id.person_info_determine).performClick();
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_send_code).performClick();
        Portal.waitFor(() -> Portal.server.lastSmsCode(phone) != null);
        // A code that is sure to be wrong: if the sent code is 000000 the test types 000001,
        // otherwise it types 000000.
        type(screen, R.id.verification_code, Portal.server.lastSmsCode(phone).equals("000000") ? "000001" : "000000");
        screen.findViewById(R.id.person_info_determine).performClick();
        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.VALIDATECODE_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave the screen open so the user can retry.
        assertFalse(screen.isFinishing());
    }

    /** 换头像：拍照 → 裁剪 → 上传，新头像显示，服务端提供它 */
    @Test
    public void changeTheHeadPictureWithTheCamera() throws Exception {
        // Storage is reported as mounted and the media provider from AccountJobsTest is registered
        // under the MediaStore authority, so the picture path has somewhere to save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(AccountJobsTest.MediaProvider.class, MediaStore.AUTHORITY);
        MyInfoActivity info = myInfo("13800000005", "abc555");
        info.findViewById(R.id.person_info_head).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.take_photo).performClick();
        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 相机拍下的照片
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(MyInfoActivity.CAMERA_IMAGE_SAVE_PATH));
        // The result data is null, so the activity must take the photo from CAMERA_IMAGE_SAVE_PATH
        // rather than from the intent. The popup must close by then.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertFalse(popup.isShowing());

        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop request points at the saved photo and names, through its output extra, where
        // the cropped file is to be written.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(MyInfoActivity.CAMERA_IMAGE_SAVE_PATH, crop.intent.getData().getPath());
        Uri output = crop.intent.getParcelableExtra("output");
        // 裁剪后的照片
        ImageIO.write(new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
        // The upload is asynchronous, so the test polls until the account's head address ends with
        // the user id file name. Equal file lengths then tie the stored file to the cropped one.
        Portal.waitFor(() -> String.valueOf(account("10005").getHeadAddress()).endsWith("10005.jpg"));
        assertEquals(new File(output.getPath()).length(), new File(account("10005").getHeadAddress()).length());
        Portal.waitFor(() -> ((ImageView) info.findViewById(R.id.iv_person_info_head)).getDrawable() != null);

        // The picture is fetched over HTTP from the server's own port; ImageIO.read returns
        // non-null only if the bytes decode as an image.
        byte[] served = new URL("http://127.0.0.1:" + Portal.server.getPort() + "/files/head/10005.jpg").openStream().readAllBytes();
        assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(served)));

        // 从相册选：选中的图片交给裁剪；取消只关掉弹窗
        info.findViewById(R.id.person_info_head).performClick();
        popup.getContentView().findViewById(R.id.select_photo).performClick();
        IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // An arbitrary media uri; the next started intent, the crop request, must carry it
        // unchanged as its data.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(info).getNextStartedActivityForResult().intent.getData());
        info.findViewById(R.id.person_info_head).performClick();
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
        // Cancelling only closes the popup, so no further activity may have been started.
        assertEquals(null, shadowOf(info).getNextStartedActivityForResult());
    }

    /** 常住地：设为本社区（再登录时由服务端带回），再换小区、在地图上定详细地址；个人信息页从本地账号读回 */
    @Test
    public void setTheHomeCommunityThenTheAddressOnTheMap() {
        MyInfoActivity info = myInfo("13800000005", "abc555");
        // Before any community is set the address row is empty and the community list has no
        // entries.
        assertEquals("", text(info, R.id.tv_person_info_address));
        info.findViewById(R.id.person_info_address).performClick();
        IntentForResult toCommunity = shadowOf(info).getNextStartedActivityForResult();
        MyCommunityActivity community = Robolectric.buildActivity(MyCommunityActivity.class, toCommunity.intent).setup().get();
        assertEquals(0, ((ListView) community.findViewById(R.id.community_list)).getCount());
        // Adding the community finishes the screen; its result intent is passed on to the info
        // page, which fills the row from it.
        community.findViewById(R.id.rl_community_add).performClick();
        Portal.waitFor(community::isFinishing);
        shadowOf(info).receiveResult(toCommunity.intent, Activity.RESULT_OK, shadowOf(community).getResultIntent());
        assertEquals("滨湖世纪社区", text(info, R.id.tv_person_info_address));
        logIn("13800000005", "abc555");
        assertEquals("滨湖世纪社区", account("10005").getCommunityMc());

        info.findViewById(R.id.person_info_address).performClick();
        toCommunity = shadowOf(info).getNextStartedActivityForResult();
        community = Robolectric.buildActivity(MyCommunityActivity.class, toCommunity.intent).setup().get();
        ListView list = community.findViewById(R.id.community_list);
        // After the first add, the list holds exactly that community, and clicking position 0
        // opens the address screen for it.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        IntentForResult toAddress = shadowOf(community).getNextStartedActivityForResult();
        ModifyAddressActivity address = Robolectric.buildActivity(ModifyAddressActivity.class, toAddress.intent).setup().get();
        // 地图停在已存的位置后，中心点的地址由逆地理编码填入（替代品以坐标命名）
        Portal.waitFor(() -> text(address, R.id.edt_address).startsWith("北纬31.7473"));
        // 换一个小区：区县 → 街道 → 社区，地图移到检索到的小区位置
        address.findViewById(R.id.rl_community).performClick();
        IntentForResult toChoose = shadowOf(address).getNextStartedActivityForResult();
        ChooseZoneActivity choose = Robolectric.buildActivity(ChooseZoneActivity.class, toChoose.intent).setup().get();
        // PeopleJobsTest.chooseKangyuan walks district, street and community; the choose screen
        // then finishes on its own, and its result is forwarded to the address screen.
        PeopleJobsTest.chooseKangyuan(choose);
        assertTrue(choose.isFinishing());
        shadowOf(address).receiveResult(toChoose.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("包河区滨湖世纪社区滨湖康园社区", text(address, R.id.tv_community));
        // The address field changes once the map moves to the new compound's position and the
        // reverse geocoding answers; that text is kept for comparison with the saved detail.
        Portal.waitFor(() -> !text(address, R.id.edt_address).startsWith("北纬31.7473"));
        String chosen = text(address, R.id.edt_address);
        address.findViewById(R.id.btn_ok).performClick();
        Portal.waitFor(address::isFinishing);
        // Results travel back one hop at a time: address to community, which finishes on receiving
        // it, then community to info.
        shadowOf(community).receiveResult(toAddress.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertTrue(community.isFinishing());
        shadowOf(info).receiveResult(toCommunity.intent, Activity.RESULT_OK, shadowOf(community).getResultIntent());
        assertEquals("滨湖康园社区", text(info, R.id.tv_person_info_address));
        assertEquals(chosen, account("10005").getResidenceDetail());
        // 再来只改详细地址：已存的小区不被换回默认的小区
        ModifyAddressActivity again = Robolectric.buildActivity(ModifyAddressActivity.class, toAddress.intent).setup().get();
        // Reopened from the same intent, the screen must show the compound saved last time.
        // Confirming without changes must leave the server's community name as the new compound.
        assertEquals("包河区滨湖世纪社区滨湖康园社区", text(again, R.id.tv_community));
        again.findViewById(R.id.btn_ok).performClick();
        Portal.waitFor(again::isFinishing);
        logIn("13800000005", "abc555");
        assertEquals("滨湖康园社区", account("10005").getCommunityMc());
    }

    /** 实名认证：未认证去认证，审核中提示，已认证看认证信息 */
    @Test
    public void theCertificationStateDecidesWhereItLeads() {
        MyInfoActivity info = myInfo("13800000005", "abc555");
        assertEquals("未认证", text(info, R.id.tv_person_info_certify));
        info.findViewById(R.id.person_info_certify).performClick();
        // Each certification state is shown by its own account: unverified opens
        // CertifyConfirmActivity, pending only toasts and starts nothing, and verified opens
        // CertifySuccessActivity.
        assertEquals(CertifyConfirmActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info = myInfo("13800000006", "abc666");
        assertEquals("认证中", text(info, R.id.tv_person_info_certify));
        info.findViewById(R.id.person_info_certify).performClick();
        assertEquals("实名认证正在进行中,请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(info).getNextStartedActivity());

        info = myInfo("13800000001", "abc123");
        assertEquals("已认证", text(info, R.id.tv_person_info_certify));
        info.findViewById(R.id.person_info_certify).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(CertifySuccessActivity.class.getName(), next.getComponent().getClassName());
        CertifySuccessActivity success = Robolectric.buildActivity(CertifySuccessActivity.class, next).setup().get();
        assertEquals("王小明", text(success, R.id.certify_success_name));
        assertEquals("340111199001011217", text(success, R.id.certify_success_no));
    }

    /** 退出登录：自动登录后从“我的”进个人信息，确认退出；登录信息和自动登录清掉，“我的”回到登录入口，再启动也不再自动登录 */
    @Test
    public void logOutFromTheMineTab() {
        SZApplication app = (SZApplication) RuntimeEnvironment.getApplication();
        // Both flags set before a manual login make the next app start log in by itself with the
        // remembered password.
        app.setString("auto_login", "1");
        app.setString("remember_psd", "1");
        assertTrue(logIn("13800000001", "abc123").isFinishing());
        ActivityController<HomeActivity> controller = startApp();
        HomeActivity home = controller.get();
        // The automatic login is recognised by its intent carrying auto_login "1"; the test builds
        // that screen and waits until it finishes.
        Intent autoLogin = started(home, LoginActivity.class);
        assertEquals("1", autoLogin.getStringExtra("auto_login"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, autoLogin).setup().get();
        Portal.waitFor(login::isFinishing);

        home.findViewById(R.id.home_menu_mine).performClick();
        // Pausing and resuming makes the Mine tab re-read the login state; without it the layouts
        // checked next would not be refreshed.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_head_layout).getVisibility());
        home.findViewById(R.id.mine_head_layout).performClick();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, started(home, MyInfoActivity.class)).setup().get();
        info.findViewById(R.id.person_info_exitlogin).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirming the exit must toast, close the popup, finish the info page and clear the
        // application's login state.
        popup.getContentView().findViewById(R.id.exit_ok).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        assertTrue(info.isFinishing());
        assertFalse(app.isLogin());

        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.un_login_head_layout).getVisibility());
        home.findViewById(R.id.mine_login_layout).performClick();
        assertNotNull(started(home, LoginActivity.class));
        // A fresh start must no longer send a login screen, which shows the auto-login setting was
        // cleared by the exit.
        assertEquals(null, started(startApp().get(), LoginActivity.class));
    }

    /** the first screen of a class started since the last look, null when none */
    private static Intent started(Activity activity, Class<?> screen) {
        // Intents are drained in start order. Ones of other classes are consumed and skipped, so a
        // later call cannot see them; the first match is returned.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** the start: the splash, then the home screen */
    private static ActivityController<HomeActivity> startApp() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The splash may post delayed work; idling the main looper for one second runs it before
        // the home screen is built.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** logs in, then opens my info and waits for its certification and party replies */
    static MyInfoActivity myInfo(String user, String password) {
        assertTrue(logIn(user, password).isFinishing());
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The page loads its certification and party state asynchronously. Waiting until the party
        // field is filled and no dialog is showing means later reads see settled rows.
        Portal.waitFor(() -> !text(info, R.id.tv_party_info_certify).isEmpty() && !showing(ShadowDialog.getLatestDialog()));
        return info;
    }

    private static boolean showing(Dialog dialog) {
        // ShadowDialog.getLatestDialog is null when no dialog has been shown yet, which counts as
        // not showing.
        return dialog != null && dialog.isShowing();
    }

    private static Account account(String userId) {
        // A new DAO on each call reads the current local store, so values written between calls
        // are seen.
        return new AccountDao(RuntimeEnvironment.getApplication()).getAccountByUserId(userId);
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass; EditText fields such as the nickname input
        // are read the same way.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
