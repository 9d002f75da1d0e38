/*
 * Logs in through LoginActivity against Portal. A success stores the account and the remembered
 * settings. Each failure leaves the screen open with a toast and no saved account. Portal starts
 * once per class, and setUp reads the application before each test. loginWith builds the screen
 * and fills both fields. Tests then click the login button and poll for the outcome, since the
 * reply comes back asynchronously.
 */
package com.iflytek.smartzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.util.ErrorMessage;
import com.iflytek.smartzonebh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in (S4021 → S4025 → S4007) against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private SZApplication app;

    @BeforeClass
    public static void startPortal() throws Exception {
        Portal.start();
    }

    @Before
    public void setUp() {
        // Read before each test so every test works with the application of its own run.
        app = (SZApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void rightPasswordStoresTheAccountAndFinishes() {
        LoginActivity screen = loginWith("13800000001", "abc123");
        ((CheckBox) screen.findViewById(R.id.auto_login)).setChecked(true);
        screen.findViewById(R.id.login_btnLogin).performClick();

        Portal.waitFor(screen::isFinishing);
        // The account is found by user id 10001 although the login used a phone number, so the id
        // comes from the login reply.
        Account account = new AccountDao(app).getAccountByUserId("10001");
        assertEquals("小明", account.getNickName());
        assertEquals("2", account.getIsAuthority());
        assertEquals("10001", app.getString("userId"));
        // Because auto login was checked, the password is kept along with both flags set to "1".
        assertEquals("abc123", app.getString("password_value"));
        assertEquals("1", app.getString("auto_login"));
        assertEquals("1", app.getString("remember_psd"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity screen = loginWith("13800000001", "abc999");
        screen.findViewById(R.id.login_btnLogin).performClick();

        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.PASSWORD_ERROR).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // A failed login must leave no account stored for 10001.
        assertNull(new AccountDao(app).getAccountByUserId("10001"));
    }

    @Test
    public void blankUserNameIsRefusedOnTheScreen() {
        // A single space counts as blank. The check happens before any request, so the toast is
        // read at once without waiting.
        LoginActivity screen = loginWith(" ", "abc123");
        screen.findViewById(R.id.login_btnLogin).performClick();

        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheScreenHearsError100004() {
        app.setString("login_name_value", "13800000001");
        app.setString("password_value", "abc123");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A stored name and password plus the auto_login extra make the screen try to log in by
        // itself as soon as it is set up, with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, LoginActivity.class).putExtra("auto_login", "1");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        Portal.waitFor(() -> ErrorMessage.getMessage(ErrorMessage.NET_NOT_CONNECT).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void replyToACancelledLoginIsDropped() {
        LoginActivity screen = loginWith("13800000001", "abc123");
        screen.findViewById(R.id.login_btnLogin).performClick();
        // The back key on the progress dialog cancels the login. The fixed wait lets the reply
        // arrive so the test can show it is ignored.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Portal.idle(1500);
        assertFalse(screen.isFinishing());
        assertNull(new AccountDao(app).getAccountByUserId("10001"));
    }

    private LoginActivity loginWith(String user, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_editUser)).setText(user);
        ((EditText) screen.findViewById(R.id.login_editPassword)).setText(password);
        return screen;
    }
}
