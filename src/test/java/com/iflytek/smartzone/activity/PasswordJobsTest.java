/*
 * Covers resetting a forgotten password and changing a known one, through the real screens against
 * Portal. Reset starts from the login screen's forgot link. The SMS code is read from
 * Portal.server.lastSmsCode, and the phone number is handed back to login through the activity
 * result. Change starts from the profile screen. Afterwards only the new password logs in, checked
 * with logIn. Field rules are refused on the screen with immediate toasts, while code and password
 * errors from Portal are polled for.
 */
package com.iflytek.smartzone.activity;

import static com.iflytek.smartzone.Portal.logIn;
import static com.iflytek.smartzone.activity.AccountJobsTest.type;
import static com.iflytek.smartzone.activity.ProfileJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzonebh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Resetting a forgotten password and changing the password, through the real screens against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** 登录页 → 忘记密码 → 验证码重置 → 带回手机号，用新密码登录 */
    @Test
    public void resetTheForgottenPasswordThenLogInWithIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_txtForget).performClick();
        IntentForResult toForget = shadowOf(login).getNextStartedActivityForResult();
        // The forgot screen is opened for a result with request code 4101, and the result is
        // routed back with that same intent.
        assertEquals(4101, toForget.requestCode);
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class, toForget.intent).setup().get();

        final String phone = "13800000003";
        type(forget, R.id.forget_editTelephone, phone);
        forget.findViewById(R.id.forget_btnCode).performClick();
        // Waits until Portal has recorded a code sent to this phone, then types that code.
        Portal.waitFor(() -> Portal.server.lastSmsCode(phone) != null);
        type(forget, R.id.forget_editInputCode, Portal.server.lastSmsCode(phone));
        type(forget, R.id.forget_editInputPass, "new333");
        type(forget, R.id.forget_re_editInputPass, "new333");
        forget.findViewById(R.id.forget_btnSubmit).performClick();
        Portal.waitFor(forget::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());

        // Delivering the reset screen's result to login must fill the user field with the phone
        // and leave the password field empty.
        shadowOf(login).receiveResult(toForget.intent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        assertEquals(phone, text(login, R.id.login_editUser));
        assertEquals("", text(login, R.id.login_editPassword));
        type(login, R.id.login_editPassword, "new333");
        login.findViewById(R.id.login_btnLogin).performClick();
        Portal.waitFor(login::isFinishing);
        assertEquals("10003", ((SZApplication) login.getApplication()).getString("userId"));
    }

    /** what the reset screen refuses itself, and a wrong code the portal refuses */
    @Test
    public void resetChecksTheFieldsAndTheCode() {
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        forget.findViewById(R.id.forget_btnCode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits is refused as a wrong number, not as a missing one.
        type(forget, R.id.forget_editTelephone, "1380000000");
        forget.findViewById(R.id.forget_btnCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.forget_editTelephone, "13800000002");
        type(forget, R.id.forget_editInputCode, "000000");
        forget.findViewById(R.id.forget_btnSubmit).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Five characters is below the 6-20 range. The next value, abc_123, fails only because of
        // the underscore.
        type(forget, R.id.forget_editInputPass, "abc12");
        forget.findViewById(R.id.forget_btnSubmit).performClick();
        assertEquals("密码长度需在6-20位之间", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forget_editInputPass, "abc_123");
        forget.findViewById(R.id.forget_btnSubmit).performClick();
        assertEquals("密码只能输入字母、数字", ShadowToast.getTextOfLatestToast());
        // The confirmation differs by one character, so only the match check fails.
        type(forget, R.id.forget_editInputPass, "abc1234");
        type(forget, R.id.forget_re_editInputPass, "abc1235");
        forget.findViewById(R.id.forget_btnSubmit).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        // 验证码已发出，但填错
        forget.findViewById(R.id.forget_btnCode).performClick();
        Portal.waitFor(() -> Portal.server.lastSmsCode("13800000002") != null);
        // Picks a six-digit code that is sure to differ from the one sent: 000001 if the sent code
        // is 000000, otherwise 000000.
        String wrong = Portal.server.lastSmsCode("13800000002").equals("000000") ? "000001" : "000000";
        type(forget, R.id.forget_editInputCode, wrong);
        // The confirmation now matches, so only the code can fail, and that failure comes from
        // Portal.
        type(forget, R.id.forget_re_editInputPass, "abc1234");
        forget.findViewById(R.id.forget_btnSubmit).performClick();
        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.VALIDATECODE_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    /** 个人信息 → 修改密码 → 旧密码不再能登录，新密码能 */
    @Test
    public void changeThePasswordThenLogInWithIt() {
        // The account logged in with abc444 is the one whose password changes, so that pair must
        // be refused afterwards.
        MyInfoActivity info = ProfileJobsTest.myInfo("13800000004", "abc444");
        info.findViewById(R.id.person_info_change_password).performClick();
        PswActivity psw = Robolectric.buildActivity(PswActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        type(psw, R.id.psw_old, "abc444");
        type(psw, R.id.psw_new, "new444");
        type(psw, R.id.psw_re_new, "new444");
        psw.findViewById(R.id.psw_submit).performClick();
        Portal.waitFor(psw::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // The old password now fails with the password-error toast and login stays open.
        LoginActivity login = logIn("13800000004", "abc444");
        assertFalse(login.isFinishing());
        assertEquals(ErrorMessage.getMessage(ErrorMessage.PASSWORD_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("13800000004", "new444").isFinishing());
    }

    /** the password rules on the screen, then a wrong old password (2002) and an unchanged one (2001) from the portal */
    @Test
    public void changeChecksThePasswords() {
        // Logging in as this account gives the change screen a user whose old password is abc456.
        logIn("13800000002", "abc456");
        PswActivity psw = Robolectric.buildActivity(PswActivity.class).setup().get();
        psw.findViewById(R.id.psw_submit).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.psw_old, "abc000");
        psw.findViewById(R.id.psw_submit).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // Fifteen characters is over the change screen's 6-14 limit, which is narrower than the
        // reset screen's.
        type(psw, R.id.psw_new, "abc45678901234x");
        psw.findViewById(R.id.psw_submit).performClick();
        assertEquals("密码长度需在6-14位之间", ShadowToast.getTextOfLatestToast());
        type(psw, R.id.psw_new, "abc 456");
        psw.findViewById(R.id.psw_submit).performClick();
        assertEquals("密码只能输入字母、数字", ShadowToast.getTextOfLatestToast());
        // abc456 passes the rules, but the confirmation is still empty, so the mismatch toast is
        // shown.
        type(psw, R.id.psw_new, "abc456");
        psw.findViewById(R.id.psw_submit).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        type(psw, R.id.psw_re_new, "abc456");
        psw.findViewById(R.id.psw_submit).performClick();
        // The old password typed is abc000, not abc456, so Portal answers with the old-password
        // error.
        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.OLDPWD_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        // With abc456 as both old and new, Portal refuses the change as unchanged, and the screen
        // stays open.
        type(psw, R.id.psw_old, "abc456");
        psw.findViewById(R.id.psw_submit).performClick();
        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.NEW_AND_OLD_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(psw.isFinishing());
    }
}
