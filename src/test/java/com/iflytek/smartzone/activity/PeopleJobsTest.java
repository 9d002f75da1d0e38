package com.iflytek.smartzone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzonebh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The people and message jobs (follows and fans, other users' pages, private chat, the message centre, followed
 * communities), through the real screens against the portal stand-in. Seed: 晓雨 (10002) follows 小明 (10001) and
 * wrote him a message; 小明 follows 滨湖世纪社区.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** 消息中心：私信会话 → 打开聊天；长按删除会话；系统通知和与我相关打开各自的目标页 */
    @Test
    public void messageCentre() {
        logIn("13800000001", "abc123");
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView personal = list(message, R.id.lv_personal_msg);
        Portal.waitFor(() -> personal.getAdapter().getCount() > 2);
        View item = item(personal, 1);
        assertEquals("晓雨", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("你好，周末社区有活动吗？", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
        personal.performItemClick(item, 1, 1);
        Intent chat = shadowOf(message).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("晓雨", chat.getStringExtra("title"));

        personal.getOnItemLongClickListener().onItemLongClick(personal, item, 1, 1);
        PopupWindow delete = shadowOf(message.getApplication()).getLatestPopupWindow();
        delete.getContentView().findViewById(R.id.tv_delete).performClick();
        Portal.idle(300);
        // 会话已删除：重新打开消息中心不再有它
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView personalAgain = list(again, R.id.lv_personal_msg);
        Portal.waitFor(() -> again.findViewById(R.id.cdsv_data).getVisibility() == View.VISIBLE);
        assertEquals(2, personalAgain.getAdapter().getCount());

        ListView system = list(again, R.id.lv_system_msg);
        Portal.waitFor(() -> system.getAdapter().getCount() > 2);
        View notice = item(system, 1);
        assertEquals("关注社区", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        system.performItemClick(notice, 1, 1);
        assertEquals("com.iflytek.smartzone.activity.CommunityActivity", shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        ListView aboutMe = list(again, R.id.lv_about_me);
        Portal.waitFor(() -> aboutMe.getAdapter().getCount() > 2);
        aboutMe.performItemClick(item(aboutMe, 1), 1, 1);
        Intent other = shadowOf(again).getNextStartedActivity();
        assertEquals(OtherHomeActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("10002", other.getStringExtra("other_user_id"));
    }

    static void logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_editUser)).setText(user);
        ((EditText) login.findViewById(R.id.login_editPassword)).setText(password);
        login.findViewById(R.id.login_btnLogin).performClick();
        Portal.waitFor(login::isFinishing);
    }

    static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** the row at a list position (0 is the pull-to-refresh header) */
    static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
