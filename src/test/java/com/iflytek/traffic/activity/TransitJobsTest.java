package com.iflytek.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.MapPathBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;

/**
 * The transit jobs, from the app entry TransitActivity through the real screens, against the portal stand-in and
 * the Baidu and speech stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    @After
    public void noTranscript() {
        System.clearProperty("iflytek.speech.transcript");
    }

    /** 起点选家 → 语音说终点 → 查路线 → 方案 → 地图总览 → 步骤列表 → 一步的地图；路线记入历史 */
    @Test
    public void planARouteFromHomeToASpokenPlace() {
        logIn("13800000001", "abc123");
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class).setup().get();
        Portal.idle(100);

        transit.findViewById(R.id.tv_start_location).performClick();
        IntentForResult toStart = shadowOf(transit).getNextStartedActivityForResult();
        ChoseLocationActivity chose = Robolectric.buildActivity(ChoseLocationActivity.class, toStart.intent).setup().get();
        TextView home = chose.findViewById(R.id.tv_homeaddress);
        Portal.waitFor(() -> home.getVisibility() == View.VISIBLE);
        assertEquals("徽州大道与紫云路交口东北侧", home.getText().toString());
        chose.findViewById(R.id.rl_home_setting).performClick();
        assertTrue(chose.isFinishing());
        shadowOf(transit).receiveResult(toStart.intent, Activity.RESULT_OK, shadowOf(chose).getResultIntent());
        assertEquals("徽州大道与紫云路交口东北侧", text(transit, R.id.tv_start_location));

        System.setProperty("iflytek.speech.transcript", "天鹅湖万达");
        transit.findViewById(R.id.btn_voice).performClick();
        PopupWindow voice = shadowOf(transit.getApplication()).getLatestPopupWindow();
        voice.getContentView().findViewById(R.id.image_voice).performClick();
        Portal.waitFor(() -> "天鹅湖万达".equals(text(transit, R.id.edt_end_location)));

        shadowOf(transit).clearNextStartedActivities();
        transit.findViewById(R.id.btn_search).performClick();
        Portal.waitFor(() -> shadowOf(transit).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(transit).getNextStartedActivity();
        MapPathBean path = (MapPathBean) toResult.getSerializableExtra("MapPathBean");
        assertEquals(31.7473, path.getStartLatitude(), 1e-6);
        assertTrue(DistanceUtil.getDistance(new LatLng(path.getStartLatitude(), path.getStartLongitude()),
                new LatLng(path.getEndLatitude(), path.getEndLongitude())) > 500);
        // 路线历史：这条路线和“清空历史记录”
        assertEquals(2, ((ListView) transit.findViewById(R.id.lv_path_history)).getAdapter().getCount());

        TransitRouteResultActivity result = Robolectric.buildActivity(TransitRouteResultActivity.class, toResult).setup().get();
        ListView plans = result.findViewById(R.id.lv_route_result);
        Portal.waitFor(() -> plans.getAdapter().getCount() > 0);
        plans.performItemClick(null, 0, 0);
        Intent toMap = shadowOf(result).getNextStartedActivity();
        assertEquals("busline", toMap.getStringExtra("walk_or_busline"));

        TransitRouteMapDetailActivity map = Robolectric.buildActivity(TransitRouteMapDetailActivity.class, toMap).setup().get();
        String bus = ((SZApplication) map.getApplication()).line.getAllStep().get(1).getVehicleInfo().getTitle();
        assertEquals(bus, ((TextView) ((ViewGroup) map.findViewById(R.id.ll_station)).getChildAt(0)).getText().toString());
        map.findViewById(R.id.rl_info).performClick();
        Intent toList = shadowOf(map).getNextStartedActivity();

        TransitRouteListDetailActivity list = Robolectric.buildActivity(TransitRouteListDetailActivity.class, toList).setup().get();
        ListView steps = list.findViewById(R.id.lv_route_step);
        // 起点、步行、乘车、步行、终点
        assertEquals(5, steps.getAdapter().getCount());
        steps.performItemClick(null, 2, 2);
        Intent toStep = shadowOf(list).getNextStartedActivity();
        assertEquals(2, toStep.getIntExtra("position", -1));

        TransitRouteMapStepActivity step = Robolectric.buildActivity(TransitRouteMapStepActivity.class, toStep).setup().get();
        assertTrue(text(step, R.id.tv_instructions).startsWith("乘坐" + bus));
        step.findViewById(R.id.btn_next).performClick();
        step.findViewById(R.id.btn_next).performClick();
        assertEquals("天鹅湖万达", text(step, R.id.tv_instructions));
    }

    private static void logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_editUser)).setText(user);
        ((EditText) login.findViewById(R.id.login_editPassword)).setText(password);
        login.findViewById(R.id.login_btnLogin).performClick();
        Portal.waitFor(login::isFinishing);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
