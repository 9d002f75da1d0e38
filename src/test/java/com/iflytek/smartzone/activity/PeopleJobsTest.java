/*
 * Runs the follow, fan, private chat, message centre and followed community screens in Robolectric
 * against Portal's server, with a login as a seeded user at the start of each test. The lists are
 * pull-to-refresh views whose inner ListView holds two non-data rows, the first a header. So an
 * adapter count above 2 means rows have loaded, 2 means there are none, and position 1 is the
 * first row. Results between screens built separately are passed by hand with receiveResult.
 * Changes are confirmed by building a screen again until the server's state shows.
 */
package com.iflytek.smartzone.activity;

import static com.iflytek.smartzone.Portal.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.Region;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzonebh.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Set;

/**
 * The people and message jobs (follows and fans, other users' pages, private chat, the message centre, followed
 * communities), through the real screens against the portal stand-in. Seed: 晓雨 (10002) follows 小明 (10001) and
 * wrote to him and to 老周 (10011, whose message centre the test empties); 小明 follows 滨湖世纪社区.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    /** 消息中心（老周）：私信会话 → 打开聊天；长按删除会话；系统通知和与我相关打开各自的目标页 */
    @Test
    public void messageCentre() {
        // The message centre of this user is the one the test empties.
        logIn("13800000011", "abc011");
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView personal = list(message, R.id.lv_personal_msg);
        // A count above 2 means at least one conversation besides the two non-data rows.
        Portal.waitFor(() -> personal.getAdapter().getCount() > 2);
        View item = item(personal, 1);
        assertEquals("晓雨", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("周老师，明天的书法课几点开始？", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", ((TextView) item.findViewById(R.id.tv_unread)).getText().toString());
        personal.performItemClick(item, 1, 1);
        Intent chat = shadowOf(message).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("晓雨", chat.getStringExtra("title"));

        // The long-click listener is called directly, with the same view and position a user's
        // long press would give.
        personal.getOnItemLongClickListener().onItemLongClick(personal, item, 1, 1);
        PopupWindow delete = shadowOf(message.getApplication()).getLatestPopupWindow();
        delete.getContentView().findViewById(R.id.tv_delete).performClick();
        // 会话已删除：重新打开消息中心不再有它（删除的应答不显示：重新打开，直到服务端已删除）
        MessageActivity[] reopened = new MessageActivity[1];
        // Each attempt builds a fresh message centre and keeps it in the one-slot array, since a
        // lambda cannot assign a local variable. The last one built, the one that showed no
        // conversation, is used below.
        Portal.waitFor(() -> noConversation(reopened[0] = Robolectric.buildActivity(MessageActivity.class).setup().get()));
        MessageActivity again = reopened[0];

        ListView system = list(again, R.id.lv_system_msg);
        Portal.waitFor(() -> system.getAdapter().getCount() > 2);
        View notice = item(system, 1);
        assertEquals("关注社区", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        // A system notice about following a community opens the followed communities screen.
        system.performItemClick(notice, 1, 1);
        assertEquals(CommunityActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        ListView aboutMe = list(again, R.id.lv_about_me);
        Portal.waitFor(() -> aboutMe.getAdapter().getCount() > 2);
        aboutMe.performItemClick(item(aboutMe, 1), 1, 1);
        Intent other = shadowOf(again).getNextStartedActivity();
        assertEquals(OtherHomeActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("10002", other.getStringExtra("other_user_id"));
    }

    /** 我的粉丝 → 回关晓雨，她出现在我的关注里 → 取消关注，我的关注又空了 */
    @Test
    public void followAFanBackThenUnfollow() {
        logIn("13800000001", "abc123");
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        ListView fansList = list(fans, R.id.lv_my_follow);
        Portal.waitFor(() -> fansList.getAdapter().getCount() > 2);
        // The follow icon opens a popup whose label shows the current state; 关注 means the user is
        // not yet followed.
        item(fansList, 1).findViewById(R.id.iv_follow_status).performClick();
        TextView follow = (TextView) shadowOf(fans.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        Portal.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        ListView followList = list(follows, R.id.lv_my_follow);
        Portal.waitFor(() -> followList.getAdapter().getCount() > 2);
        View row = item(followList, 1);
        // The row view is built once, and its name is then waited for rather than asserted at
        // once.
        Portal.waitFor(() -> "晓雨".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString()));
        row.findViewById(R.id.iv_follow_status).performClick();
        shadowOf(follows.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_unfollow)
                .performClick();
        Portal.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The empty-state view appears once the last follow is gone, and the adapter is back to
        // its two non-data rows.
        Portal.waitFor(() -> follows.findViewById(R.id.cdsv_data).getVisibility() == View.VISIBLE);
        assertEquals(2, followList.getAdapter().getCount());
    }

    /** 晓雨看小明的主页：取消关注再关注，TA的关注、TA的粉丝、TA的社区（关注其中的社区），私信 */
    @Test
    public void anotherUsersPage() {
        logIn("13800000002", "abc456");
        // Only the user id is passed; buildActivity fills in the component.
        Intent intent = new Intent().putExtra("other_user_id", "10001");
        // The requests already pending before this screen opens are handed to Portal.settle before
        // the first press.
        Set<Object> earlier = Portal.pending();
        OtherHomeActivity home = Robolectric.buildActivity(OtherHomeActivity.class, intent).setup().get();
        TextView button = home.findViewById(R.id.cancel_attention);
        Portal.waitFor(() -> "小明".equals(((TextView) home.findViewById(R.id.other_nickname)).getText().toString()));
        Portal.waitFor(() -> "取消关注".equals(button.getText().toString()));
        Portal.waitFor(() -> "1".equals(((TextView) home.findViewById(R.id.fans_num)).getText().toString())
                && "1".equals(((TextView) home.findViewById(R.id.community_num)).getText().toString()));
        // 小明的住址不记作晓雨的位置
        assertEquals("", ((SZApplication) home.getApplication()).getString("positionX", ""));
        // onCreate and onResume each ask whether 晓雨 follows 小明: both replies in before the button is pressed
        Portal.settle(earlier);
        button.performClick();
        // Each press flips the button between its two labels once the answer is in.
        Portal.waitFor(() -> "+ 关注".equals(button.getText().toString()));
        button.performClick();
        Portal.waitFor(() -> "取消关注".equals(button.getText().toString()));

        home.findViewById(R.id.fans_layout).performClick();
        Intent toFans = shadowOf(home).getNextStartedActivity();
        OtherFansActivity fans = Robolectric.buildActivity(OtherFansActivity.class, toFans).setup().get();
        ListView fansList = list(fans, R.id.lv_my_follow);
        Portal.waitFor(() -> fansList.getAdapter().getCount() > 2);
        // Row 1 of the fans list is the logged-in viewer, who follows this user.
        assertEquals("晓雨", ((TextView) item(fansList, 1).findViewById(R.id.tv_name)).getText().toString());

        home.findViewById(R.id.attention_layout).performClick();
        OtherFollowActivity follows = Robolectric.buildActivity(OtherFollowActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The empty-state view shows that the list of users this user follows is empty.
        Portal.waitFor(() -> follows.findViewById(R.id.cdsv_data).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.community_layout).performClick();
        OtherCommunityActivity communities = Robolectric.buildActivity(OtherCommunityActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView communityList = communities.findViewById(R.id.community_list);
        // A plain ListView with no header rows, so a count of 1 is the one community.
        Portal.waitFor(() -> communityList.getAdapter().getCount() == 1);
        View community = communityList.getAdapter().getView(0, null, communityList);
        assertEquals("滨湖世纪社区", ((TextView) community.findViewById(R.id.community_name)).getText().toString());
        community.findViewById(R.id.tv_status).performClick();
        Portal.waitFor(() -> "关注社区成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is built again from the adapter to read the label after the change, instead of
        // reusing the earlier view.
        assertEquals("已关注", ((TextView) communityList.getAdapter().getView(0, null, communityList)
                .findViewById(R.id.tv_status)).getText().toString());

        home.findViewById(R.id.private_letter).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The receiver id travels under the key reciverId, spelled as it stands.
        assertEquals("10001", chat.getStringExtra("reciverId"));
    }

    /** 私信：晓雨读到与小明的记录，发一条，复制，删去它；小明的消息中心里是发出的这条未读的私信 */
    @Test
    public void privateChat() {
        logIn("13800000002", "abc456");
        Intent intent = new Intent().putExtra("title", "小明").putExtra("senderId", "10002").putExtra("reciverId", "10001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView messages = list(chat, R.id.lv_personal_msg);
        Portal.waitFor(() -> messages.getAdapter().getCount() > 2);
        // Adapter count before the send, with the non-data rows included.
        int count = messages.getAdapter().getCount();
        ((EditText) chat.findViewById(R.id.edt_content)).setText("有的，周六上午在广场");
        // The requests pending before the send are handed to Portal.settle before the delete step.
        Set<Object> earlier = Portal.pending();
        chat.findViewById(R.id.btn_send).performClick();
        Portal.waitFor(() -> messages.getAdapter().getCount() == count + 1);
        // The new row lands just before the last adapter row. With 5 rows before the send there
        // are 6 after it, and the new one is at 4, which is count - 1 with count taken before the
        // send.
        View sent = item(messages, count - 1);
        assertEquals("有的，周六上午在广场", ((TextView) sent.findViewById(R.id.tv_content_sender)).getText().toString());
        // 点对方的名字不发出输入的内容
        ((EditText) chat.findViewById(R.id.edt_content)).setText("周日呢");
        chat.findViewById(R.id.tv_name).performClick();
        // There is no change to wait for here, so a fixed idle is used; the count must stay at
        // count + 1.
        Portal.idle(300);
        assertEquals(count + 1, messages.getAdapter().getCount());
        // The listener is called with the sent row to open the copy and delete popup.
        messages.getOnItemLongClickListener().onItemLongClick(messages, sent, count - 1, 1);
        shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("有的，周六上午在广场", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // 删除刚发出的一条：记录里去掉，重新打开聊天也不再有它
        Portal.settle(earlier);
        messages.getOnItemLongClickListener().onItemLongClick(messages, item(messages, count - 1), count - 1, 1);
        shadowOf(chat.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        // Asserted at once, because the row leaves the list without waiting for the server.
        assertEquals(count, messages.getAdapter().getCount());
        // Each try opens a new chat, waits for its rows and compares with the count before the
        // send, so the wait ends only when the server no longer returns the message.
        Portal.waitFor(() -> {
            ListView reopened = list(Robolectric.buildActivity(ChatActivity.class, intent).setup().get(), R.id.lv_personal_msg);
            Portal.waitFor(() -> reopened.getAdapter().getCount() > 2);
            return reopened.getAdapter().getCount() == count;
        });

        // Logs in as the receiver to see the conversation from the other side.
        logIn("13800000001", "abc123");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView personal = list(centre, R.id.lv_personal_msg);
        Portal.waitFor(() -> personal.getAdapter().getCount() > 2);
        View conversation = item(personal, 1);
        assertEquals("有的，周六上午在广场", ((TextView) conversation.findViewById(R.id.tv_content)).getText().toString());
        // The unread marker is shown for the message just sent.
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.tv_unread).getVisibility());
    }

    /** 关注的社区：选择区县、街道、社区并关注 → 设为默认 → 取消关注 */
    @Test
    public void followedCommunities() {
        logIn("13800000001", "abc123");
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView zones = community.findViewById(R.id.community_list);
        Portal.waitFor(() -> zones.getAdapter().getCount() == 1);
        community.findViewById(R.id.rl_community_add).performClick();
        ChooseZoneActivity choose = Robolectric.buildActivity(ChooseZoneActivity.class,
                shadowOf(community).getNextStartedActivityForResult().intent).setup().get();
        chooseKangyuan(choose);
        // Choosing a community follows it and closes the choose screen.
        Portal.waitFor(choose::isFinishing);

        CommunityActivity again = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView followed = again.findViewById(R.id.community_list);
        Portal.waitFor(() -> followed.getAdapter().getCount() == 2);
        // An item click with no view opens the menu popup for row 1, the community just followed.
        followed.performItemClick(null, 1, 1);
        PopupWindow menu = shadowOf(again.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_set_default).performClick();
        Portal.waitFor(() -> "设置默认社区成功".equals(ShadowToast.getTextOfLatestToast()));
        // Setting the default also rewrites the stored community code.
        assertEquals("340111030002", ((SZApplication) again.getApplication()).getString("community_code"));
        // The new default moves to position 0.
        Portal.waitFor(() -> "滨湖康园社区".equals(((ZoneNameBean) followed.getAdapter().getItem(0)).getMc()));
        followed.performItemClick(null, 0, 0);
        // The menu popup captured at the first click is used again after the click on row 0.
        menu.getContentView().findViewById(R.id.tv_unfollow).performClick();
        Portal.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        Portal.waitFor(() -> followed.getAdapter().getCount() == 1);
    }

    /** 选择社区 → 搜索：输入名称，点结果即关注该社区，选择社区页随之关闭 */
    @Test
    public void searchACommunityByName() {
        logIn("13800000002", "abc456");
        ChooseZoneActivity choose = Robolectric.buildActivity(ChooseZoneActivity.class).setup().get();
        choose.findViewById(R.id.choose_zone_search).performClick();
        IntentForResult toSearch = shadowOf(choose).getNextStartedActivityForResult();
        SearchZoneActivity search = Robolectric.buildActivity(SearchZoneActivity.class, toSearch.intent).setup().get();
        ListView found = search.findViewById(R.id.lv_search_zone);
        ((EditText) search.findViewById(R.id.et_search_zone)).setText("康园");
        Portal.waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("滨湖康园社区", ((ZoneNameBean) found.getAdapter().getItem(0)).getMc());
        found.performItemClick(null, 0, 0);
        Portal.waitFor(search::isFinishing);
        // The search screen ends with RESULT_OK. Its result intent is handed to the choose screen
        // by hand, and the choose screen then finishes too.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(choose).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(choose.isFinishing());

        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView followed = community.findViewById(R.id.community_list);
        Portal.waitFor(() -> followed.getAdapter().getCount() > 0);
        boolean kangyuan = false;
        // No order of the followed list is assumed: every item is checked by name.
        for (int i = 0; i < followed.getAdapter().getCount(); i++) {
            kangyuan |= "滨湖康园社区".equals(((ZoneNameBean) followed.getAdapter().getItem(i)).getMc());
        }
        assertTrue(kangyuan);
    }

    /** 修改住址 → 选择社区 → 搜索：搜到的社区带回住址页 */
    @Test
    public void searchTheCommunityOfTheAddress() {
        logIn("13800000002", "abc456");
        ModifyAddressActivity address = Robolectric.buildActivity(ModifyAddressActivity.class).setup().get();
        address.findViewById(R.id.rl_community).performClick();
        IntentForResult toChoose = shadowOf(address).getNextStartedActivityForResult();
        ChooseZoneActivity choose = Robolectric.buildActivity(ChooseZoneActivity.class, toChoose.intent).setup().get();
        choose.findViewById(R.id.choose_zone_search).performClick();
        IntentForResult toSearch = shadowOf(choose).getNextStartedActivityForResult();
        SearchZoneActivity search = Robolectric.buildActivity(SearchZoneActivity.class, toSearch.intent).setup().get();
        ListView found = search.findViewById(R.id.lv_search_zone);
        ((EditText) search.findViewById(R.id.et_search_zone)).setText("康园");
        Portal.waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // No wait is needed here, since the search screen is already finishing right after the
        // click.
        assertTrue(search.isFinishing());
        shadowOf(choose).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // Results are handed up two levels in order: from search to choose, then from choose to
        // the address screen.
        shadowOf(address).receiveResult(toChoose.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The address shows the district, street and community names joined with no separator.
        assertEquals("包河区滨湖世纪社区滨湖康园社区", ((TextView) address.findViewById(R.id.tv_community)).getText().toString());
    }

    /** 错误路径：他人主页没有用户编号时提示并返回；私信内容为空时不发送；没有网络时列表换成无网络的提示 */
    @Test
    public void errorPaths() {
        // Only create runs, and there is no user id extra: the screen shows the error toast and
        // finishes.
        OtherHomeActivity home = Robolectric.buildActivity(OtherHomeActivity.class).create().get();
        assertEquals("未知的错误，请联系管理员！", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());

        logIn("13800000002", "abc456");
        Intent intent = new Intent().putExtra("title", "小明").putExtra("senderId", "10002").putExtra("reciverId", "10001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView messages = list(chat, R.id.lv_personal_msg);
        Portal.waitFor(() -> messages.getAdapter().getCount() > 2);
        int count = messages.getAdapter().getCount();
        ((EditText) chat.findViewById(R.id.edt_content)).setText("   ");
        // Content made only of spaces counts as empty.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("发送内容为空", ShadowToast.getTextOfLatestToast());
        Portal.idle(300);
        assertEquals(count, messages.getAdapter().getCount());
        assertTrue(chat.findViewById(R.id.btn_send).isClickable());

        // No active network from here on, which affects the screens built after this call.
        shadowOf((ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        ViewGroup status = fans.findViewById(R.id.cdsv_data);
        Portal.waitFor(() -> status.getVisibility() == View.VISIBLE);
        // Child 1 of the empty-state view holds its message.
        assertEquals("世界上最遥远的距离就是没有网络~", ((TextView) status.getChildAt(1)).getText().toString());
    }

    /** on the choose-zone screen: the county, its street, then 滨湖康园社区 */
    static void chooseKangyuan(ChooseZoneActivity choose) {
        GridView regions = choose.findViewById(R.id.choose_gridview);
        // The grid has no adapter until the first level has loaded.
        Portal.waitFor(() -> regions.getAdapter() != null);
        regions.performItemClick(null, 0, 0);
        // The same grid is refilled for the next level. So the wait checks that its single item
        // has getDmmc4 set, instead of only checking for an adapter.
        Portal.waitFor(() -> regions.getAdapter().getCount() == 1 && ((Region) regions.getAdapter().getItem(0)).getDmmc4() != null);
        regions.performItemClick(null, 0, 0);
        GridView communities = choose.findViewById(R.id.choose_zone_gridview);
        Portal.waitFor(() -> communities.getAdapter() != null);
        // A linear search by name; if no item matches, getItem is eventually asked for a position
        // past the end.
        int kangyuan = 0;
        while (!"滨湖康园社区".equals(((ZoneNameBean) communities.getAdapter().getItem(kangyuan)).getMc())) {
            kangyuan++;
        }
        communities.performItemClick(null, kangyuan, 0);
    }

    /** waits for the message centre's conversations; true when there are none */
    private static boolean noConversation(MessageActivity centre) {
        ListView personal = list(centre, R.id.lv_personal_msg);
        // Waits for either the empty-state view or loaded rows, then answers true only when the
        // count is just the two non-data rows.
        Portal.waitFor(() -> centre.findViewById(R.id.cdsv_data).getVisibility() == View.VISIBLE
                || personal.getAdapter().getCount() > 2);
        return personal.getAdapter().getCount() == 2;
    }

    static ListView list(Activity activity, int id) {
        // Looks up the pull-to-refresh wrapper by id and returns its inner ListView.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** the row at a list position (0 is the pull-to-refresh header) */
    static View item(ListView list, int position) {
        // A raw adapter position with no header offset is added, so position 1 is the first row.
        return list.getAdapter().getView(position, null, list);
    }
}
