/*
 * Runs the register and real-name certification flows through the app's own screens under
 * Robolectric, against the local Portal server. Each screen is built from the intent the previous
 * screen started, and each result is fed back with receiveResult, so the hand-offs are tested
 * along with the screens. Server replies arrive asynchronously, so every step that depends on one
 * first waits through Portal.waitFor.
 */
package com.iflytek.smartzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The register and real-name certification jobs, through the real screens against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        // Started once for the class, before any screen sends a request.
        Portal.start();
    }

    /** 注册 → 登录页用新账号登录 */
    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_txtRegister).performClick();
        // The register link starts RegisterActivity for a result with request code 4100. The same
        // intent builds the register screen and later carries its result back.
        IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(4100, toRegister.requestCode);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();

        final String phone = "13900000003";
        type(register, R.id.register_editTelephone, phone);
        register.findViewById(R.id.register_btnCode).performClick();
        // No SMS reaches the test, so it waits until the server has recorded a code for this phone
        // and then types that code in.
        Portal.waitFor(() -> Portal.server.lastSmsCode(phone) != null);
        String code = Portal.server.lastSmsCode(phone);
        type(register, R.id.register_editInputCode, code);
        type(register, R.id.register_editInputPass, "abc789");
        type(register, R.id.register_re_editInputPass, "abc789");
        ((CheckBox) register.findViewById(R.id.register_checkAccept)).setChecked(true);
        register.findViewById(R.id.register_btnSubmit).performClick();
        // The result asserts below need register to have finished after submit, so the test waits
        // for that first.
        Portal.waitFor(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals(phone, result.getStringExtra("login_name_value"));
        assertEquals("abc789", result.getStringExtra("password_value"));
        // Register hands back the new login name and password, plus isNeedCertify 2, for the login
        // screen to use.
        assertEquals(2, result.getIntExtra("isNeedCertify", -1));

        // Delivering the result to login as if register had returned it leads login to sign in.
        // Its RESULT_OK finish and the stored loginName show the new account works.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, result);
        Portal.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, ((SZApplication) login.getApplication()).getString("loginName"));
    }

    /** 登录 → 填写姓名和身份证号 → 拍手持身份证照片 → 提交，服务端进入审核中 */
    @Test
    public void certifyWithTheHandHeldPhoto() throws Exception {
        Portal.logIn("13800000002", "abc456");

        CertifyConfirmActivity confirm = Robolectric.buildActivity(CertifyConfirmActivity.class).setup().get();
        type(confirm, R.id.certify_name, "李晓雨");
        type(confirm, R.id.certify_no, "34011119920315002X");
        ((CheckBox) confirm.findViewById(R.id.certify_agree)).setChecked(true);
        confirm.findViewById(R.id.certify_confirm).performClick();
        // Confirming starts CertifyActivity for a result and passes type "1" with the typed name
        // and ID number as extras.
        IntentForResult toCertify = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(CertifyActivity.class.getName(), toCertify.intent.getComponent().getClassName());
        assertEquals("1", toCertify.intent.getStringExtra("type"));
        assertEquals("李晓雨", toCertify.intent.getStringExtra("name"));
        assertEquals("34011119920315002X", toCertify.intent.getStringExtra("sfzh"));

        // Installed under the media authority before CertifyActivity starts, so every media
        // provider call from the camera flow gets an empty answer.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        CertifyActivity certify = Robolectric.buildActivity(CertifyActivity.class, toCertify.intent).setup().get();
        // Before a photo exists, the submit control is not clickable.
        assertFalse(certify.findViewById(R.id.certify_sure).isClickable());
        certify.findViewById(R.id.certify_photo01).performClick();
        IntentForResult camera = shadowOf(certify).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 相机拍下的照片
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(CertifyActivity.CAMERA_IMAGE_SAVE_PATH1));
        // The camera result carries null data, so the screen must take the photo from
        // CAMERA_IMAGE_SAVE_PATH1, where the line above wrote a 64x64 JPEG.
        shadowOf(certify).receiveResult(camera.intent, Activity.RESULT_OK, null);
        certify.findViewById(R.id.sure).performClick();
        // Pressing sure after the photo makes the submit control clickable.
        assertTrue(certify.findViewById(R.id.certify_sure).isClickable());
        certify.findViewById(R.id.certify_sure).performClick();
        Portal.waitFor(certify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(certify).getResultCode());

        // Returning OK to the confirm screen finishes it. The server's own record is then queried
        // to check that the submission arrived.
        shadowOf(confirm).receiveResult(toCertify.intent, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        JsonObject state = JsonParser.parseString(certifyState("10002").getData()).getAsJsonObject();
        // The server reports USER_AUTH_CHECKING with the submitted type and ID number, and its
        // value field is a URL that serves the saved photo.
        assertEquals("USER_AUTH_CHECKING", state.get("code").getAsString());
        assertEquals("1", state.get("type").getAsString());
        assertEquals("34011119920315002X", state.get("sfzh").getAsString());
        // 照片由服务端保存并提供
        assertTrue(new URL(state.get("value").getAsString()).openStream().readAllBytes().length > 0);
    }

    /** the device's media provider: a photo file scans to no media entry, so the camera writes to the file itself */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every method of this provider answers with an empty Bundle, null or 0, so media
            // lookups find nothing.
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** S4007, sent the way the app sends it */
    private static SoapResult certifyState(String userId) {
        // A one-element array carries the reply from the main-thread handler back to this method.
        final SoapResult[] reply = new SoapResult[1];
        // The callback returns true, marking the message as handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            reply[0] = (SoapResult) msg.obj;
            return true;
        });
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        // Built like the app's own requests. CommUtil makes the S4007 request for this user id,
        // Gson turns it into JSON and EncryptionService encrypts it. The key and data then go out
        // as form fields k and d.
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(CommUtil.sendRequestData("S4007",
                CommUtil.changeJson(param), RuntimeEnvironment.getApplication())), RuntimeEnvironment.getApplication());
        Map<String, String> form = new HashMap<>();
        form.put("k", vo.getKey());
        form.put("d", vo.getData());
        new VolleyUtil(RuntimeEnvironment.getApplication(), handler).init("", form, 1, 1, false, false, "");
        Portal.waitFor(() -> reply[0] != null);
        // The reply's flag must be true before the caller parses its data.
        assertTrue(reply[0].isFlag());
        return reply[0];
    }

    /**
     * Sets the text directly, without key events; text watchers still fire, but no keyboard input
     * is simulated.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
