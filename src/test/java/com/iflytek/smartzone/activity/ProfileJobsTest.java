package com.iflytek.smartzone.activity;

import static com.iflytek.smartzone.activity.PasswordJobsTest.logIn;
import static com.iflytek.smartzone.activity.PasswordJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.smartzone.Portal;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** My profile: nickname, gender, phone number, through the real screens against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** 修改昵称：存进本地账号，再登录时由服务端带回 */
    @Test
    public void changeTheNickname() {
        logIn("13800000005", "abc555");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class).putExtra("nickname", "阿五");
        NickNameActivity screen = Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
        screen.findViewById(R.id.nickname_delete).performClick();
        screen.findViewById(R.id.nickname_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.nickname, "五哥");
        screen.findViewById(R.id.nickname_submit).performClick();
        Portal.waitFor(screen::isFinishing);
        assertEquals("五哥", account("10005").getNickName());

        logIn("13800000005", "abc555");
        assertEquals("五哥", account("10005").getNickName());
    }

    /** 修改性别 */
    @Test
    public void changeTheGender() {
        logIn("13800000005", "abc555");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenderActivity.class).putExtra("gender", "1");
        GenderActivity screen = Robolectric.buildActivity(GenderActivity.class, intent).setup().get();
        screen.findViewById(R.id.gender_female).performClick();
        screen.findViewById(R.id.gender_submit).performClick();
        Portal.waitFor(screen::isFinishing);
        assertEquals("2", account("10005").getSex());
    }

    /** 修改手机号：新号码收验证码，之后用新号码登录 */
    @Test
    public void changeThePhoneNumberThenLogInWithIt() {
        logIn("13800000007", "abc777");
        ModifyTelephoneActivity screen = Robolectric.buildActivity(ModifyTelephoneActivity.class).setup().get();
        final String phone = "13900000007";
        type(screen, R.id.telephone_number, phone);
        screen.findViewById(R.id.btn_send_code).performClick();
        Portal.waitFor(() -> Portal.server.lastSmsCode(phone) != null);
        type(screen, R.id.verification_code, Portal.server.lastSmsCode(phone));
        screen.findViewById(R.id.person_info_determine).performClick();
        Portal.waitFor(screen::isFinishing);
        assertEquals(phone, account("10007").getMobilePhone());

        assertFalse(logIn("13800000007", "abc777").isFinishing());
        assertEquals(ErrorMessage.getMessage(ErrorMessage.USERNOTEXIST_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(logIn(phone, "abc777").isFinishing());
    }

    /** what the phone screen refuses itself, a number bound to another user and a wrong code */
    @Test
    public void phoneChangeChecksTheNumberAndTheCode() {
        logIn("13800000005", "abc555");
        ModifyTelephoneActivity screen = Robolectric.buildActivity(ModifyTelephoneActivity.class).setup().get();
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
        screen.findViewById(R.id.person_info_determine).performClick();
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_send_code).performClick();
        Portal.waitFor(() -> Portal.server.lastSmsCode(phone) != null);
        type(screen, R.id.verification_code, Portal.server.lastSmsCode(phone).equals("000000") ? "000001" : "000000");
        screen.findViewById(R.id.person_info_determine).performClick();
        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.VALIDATECODE_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    private static Account account(String userId) {
        return new AccountDao(RuntimeEnvironment.getApplication()).getAccountByUserId(userId);
    }
}
