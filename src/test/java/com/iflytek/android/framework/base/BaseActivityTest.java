/*
 * Opens the nickname screen with a name extra and checks that its injected views are wired up. The
 * field must show the extra, the delete control must clear it, and submitting the empty field must
 * show the empty-name toast.
 */
package com.iflytek.android.framework.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.smartzone.activity.NickNameActivity;
import com.iflytek.smartzonebh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** @ViewInject fields and their click wiring, on the nickname screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void injectedViewsAndClicksReachTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class).putExtra("nickname", "小明");
        // setup() runs create, start and resume, so view injection has finished before any
        // findViewById.
        NickNameActivity screen = Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
        EditText nickname = screen.findViewById(R.id.nickname);
        assertEquals("小明", nickname.getText().toString());

        screen.findViewById(R.id.nickname_delete).performClick();
        assertEquals("", nickname.getText().toString());

        // Order matters here: submit comes after delete, so the field is empty when the toast text
        // is checked.
        screen.findViewById(R.id.nickname_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }
}
