/*
 * Drives the transit screens end to end under Robolectric. Each test builds an activity, clicks
 * its real views, takes the intent that activity started from its shadow, and builds the next
 * screen from that intent. Where a screen was started for a result, the test hands the result back
 * with receiveResult. Answers that arrive later, such as locations, suggestions, routes and
 * toasts, are awaited with Portal.waitFor instead of being read right after a click. The spoken
 * text travels through a system property, and the After method clears it after every test.
 */
package com.iflytek.traffic.activity;

import static com.iflytek.smartzone.Portal.logIn;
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
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.iflytek.smartzone.Portal;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.MapLocationBean;
import com.iflytek.traffic.domain.MapPathBean;
import com.iflytek.traffic.domain.Station;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The transit jobs, from the app entry TransitActivity through the real screens, against the portal stand-in and
 * the Baidu and speech stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest {
    /**
     * Runs once before any test in the class, so all tests share what Portal.start sets up.
     */
    @BeforeClass
    public static void startPortal() throws IOException {
        Portal.start();
    }

    @After
    public void noTranscript() {
        // A system property outlives the test that set it, so it is cleared after every test, pass
        // or fail; only planARouteFromHomeToASpokenPlace sets it.
        System.clearProperty("iflytek.speech.transcript");
    }

    /** 起点选家 → 语音说终点 → 查路线 → 方案 → 地图总览 → 步骤列表 → 一步的地图；路线记入历史 */
    @Test
    public void planARouteFromHomeToASpokenPlace() {
        logIn("13800000001", "abc123");
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the first click.
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class).setup().get();
        Portal.idle(100);

        transit.findViewById(R.id.tv_start_location).performClick();
        // Takes the chooser's start intent off the shadow's queue; the same intent is later needed
        // to build the chooser and to route its result back.
        IntentForResult toStart = shadowOf(transit).getNextStartedActivityForResult();
        ChoseLocationActivity chose = Robolectric.buildActivity(ChoseLocationActivity.class, toStart.intent).setup().get();
        TextView home = chose.findViewById(R.id.tv_homeaddress);
        // The home address is filled in later, so the test waits for the row to show before
        // reading it.
        Portal.waitFor(() -> home.getVisibility() == View.VISIBLE);
        assertEquals("徽州大道与紫云路交口东北侧", home.getText().toString());
        chose.findViewById(R.id.rl_home_setting).performClick();
        assertTrue(chose.isFinishing());
        // Robolectric does not pass results between activities, so the chooser's result intent is
        // delivered to TransitActivity by hand, matched to the request of toStart.
        shadowOf(transit).receiveResult(toStart.intent, Activity.RESULT_OK, shadowOf(chose).getResultIntent());
        assertEquals("徽州大道与紫云路交口东北侧", text(transit, R.id.tv_start_location));

        // Whatever is set here is what lands in the end field after the voice popup's image is
        // clicked, as the wait below checks.
        System.setProperty("iflytek.speech.transcript", "天鹅湖万达");
        transit.findViewById(R.id.btn_voice).performClick();
        PopupWindow voice = shadowOf(transit.getApplication()).getLatestPopupWindow();
        voice.getContentView().findViewById(R.id.image_voice).performClick();
        Portal.waitFor(() -> "天鹅湖万达".equals(text(transit, R.id.edt_end_location)));

        // Clears the queue so that the peek below can only see the intent started by the route
        // search.
        shadowOf(transit).clearNextStartedActivities();
        transit.findViewById(R.id.btn_search).performClick();
        Portal.waitFor(() -> shadowOf(transit).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(transit).getNextStartedActivity();
        MapPathBean path = (MapPathBean) toResult.getSerializableExtra("MapPathBean");
        // The expected start latitude is the same value LocationSetting reports when
        // baidu.location is unset.
        assertEquals(31.7473, path.getStartLatitude(), 1e-6);
        // The ends must be over 500 metres apart here; endsTooNearForABusShowTheWalk uses a pair
        // only about 200 metres apart and gets a walk instead of bus plans.
        assertTrue(DistanceUtil.getDistance(new LatLng(path.getStartLatitude(), path.getStartLongitude()),
                new LatLng(path.getEndLatitude(), path.getEndLongitude())) > 500);
        // 路线历史：这条路线和“清空历史记录”
        assertEquals(2, ((ListView) transit.findViewById(R.id.lv_path_history)).getAdapter().getCount());

        TransitRouteResultActivity result = Robolectric.buildActivity(TransitRouteResultActivity.class, toResult).setup().get();
        ListView plans = result.findViewById(R.id.lv_route_result);
        // Route plans arrive later, so the test waits for at least one row before clicking the
        // first.
        Portal.waitFor(() -> plans.getAdapter().getCount() > 0);
        plans.performItemClick(null, 0, 0);
        Intent toMap = shadowOf(result).getNextStartedActivity();
        assertEquals("busline", toMap.getStringExtra("walk_or_busline"));

        TransitRouteMapDetailActivity map = Robolectric.buildActivity(TransitRouteMapDetailActivity.class, toMap).setup().get();
        // Step 0 of the chosen line is the walk to the stop, so step 1 is the ride, and its
        // vehicle title must head the station strip.
        String bus = ((SZApplication) map.getApplication()).line.getAllStep().get(1).getVehicleInfo().getTitle();
        assertEquals(bus, ((TextView) ((ViewGroup) map.findViewById(R.id.ll_station)).getChildAt(0)).getText().toString());
        map.findViewById(R.id.rl_info).performClick();
        Intent toList = shadowOf(map).getNextStartedActivity();

        TransitRouteListDetailActivity list = Robolectric.buildActivity(TransitRouteListDetailActivity.class, toList).setup().get();
        ListView steps = list.findViewById(R.id.lv_route_step);
        // 起点、步行、乘车、步行、终点
        assertEquals(5, steps.getAdapter().getCount());
        // The step list puts a start row before the line's steps, so list position 2 is the ride,
        // which is step 1 of getAllStep.
        steps.performItemClick(null, 2, 2);
        Intent toStep = shadowOf(list).getNextStartedActivity();
        assertEquals(2, toStep.getIntExtra("position", -1));

        TransitRouteMapStepActivity step = Robolectric.buildActivity(TransitRouteMapStepActivity.class, toStep).setup().get();
        // Position 2 opens on the ride, so its instruction begins with the same bus title read
        // from the line above.
        assertTrue(text(step, R.id.tv_instructions).startsWith("乘坐" + bus));
        // Each next moves one row: 2 to 3 (the walk), then 3 to 4 (the end), whose instruction is
        // the end place's name.
        step.findViewById(R.id.btn_next).performClick();
        step.findViewById(R.id.btn_next).performClick();
        assertEquals("天鹅湖万达", text(step, R.id.tv_instructions));
    }

    /** 输入站名 → 联想的线路 → 线路的两个方向 → 站点，反向 → 站点在地图上 → 去这里：成为路线的终点 */
    @Test
    public void lookUpABusLineAndGoToOneOfItsStops() {
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class).setup().get();
        transit.findViewById(R.id.ll_bus_search).performClick();
        IntentForResult toSearch = shadowOf(transit).getNextStartedActivityForResult();
        TransitSearchActivity search = Robolectric.buildActivity(TransitSearchActivity.class, toSearch.intent).setup().get();
        ((EditText) search.findViewById(R.id.edt_location)).setText("三孝口");
        ListView suggestions = search.findViewById(R.id.lv_address);
        // Suggestions come in after the text changes, so the count is checked only once it is
        // non-zero.
        Portal.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        // 只有 306 路经过三孝口
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.performItemClick(null, 0, 0);
        IntentForResult toLines = shadowOf(search).getNextStartedActivityForResult();
        // The suggestion's keyword, the line name, is what the line search runs on.
        assertEquals("306路", toLines.intent.getStringExtra("keyword"));

        TransitSearchResultActivity lines = Robolectric.buildActivity(TransitSearchResultActivity.class, toLines.intent).setup().get();
        ListView directions = lines.findViewById(R.id.lv_search_result);
        // A line is listed once per direction, hence the wait for exactly two rows.
        Portal.waitFor(() -> directions.getAdapter().getCount() == 2);
        directions.performItemClick(null, 0, 0);
        IntentForResult toDetail = shadowOf(lines).getNextStartedActivityForResult();

        BusLineDetailActivity detail = Robolectric.buildActivity(BusLineDetailActivity.class, toDetail.intent).setup().get();
        ListView stations = detail.findViewById(R.id.stationListView);
        Portal.waitFor(() -> stations.getAdapter().getCount() == 4);
        assertEquals("滨湖会展中心", station(stations, 0).getZdmc());
        // bus_return reverses the direction; the list is reloaded, so the test waits until the
        // first stop becomes the former last one, and the header names swap with it.
        detail.findViewById(R.id.bus_return).performClick();
        Portal.waitFor(() -> "三孝口".equals(station(stations, 0).getZdmc()));
        assertEquals("三孝口", text(detail, R.id.busStartName));
        assertEquals("滨湖会展中心", text(detail, R.id.busEndName));
        // After reversal, position 2 is 紫云路徽州大道, as the station screen confirms below.
        stations.performItemClick(null, 2, 2);
        IntentForResult toStation = shadowOf(detail).getNextStartedActivityForResult();

        BusStationActivity station = Robolectric.buildActivity(BusStationActivity.class, toStation.intent).setup().get();
        assertEquals("紫云路徽州大道", text(station, R.id.tv_busstation));
        // The expected text is computed the way the screen shows it: metres from LocationSetting's
        // default place to the station, divided by 1000, to two decimals, roughly 0.66公里 here.
        double metres = DistanceUtil.getDistance(new LatLng(31.7473, 117.2943), new LatLng(31.7521, 117.2902));
        assertEquals(String.format("%1$.2f公里", metres / 1000), text(station, R.id.tv_distance));
        station.findViewById(R.id.ll_go).performClick();
        // 去这里 finishes the station screen with a result that must climb back through every screen
        // above it.
        Intent goThere = shadowOf(station).getResultIntent();

        // Each receiveResult hands one screen's result intent up to its parent, from station to
        // line to search to the transit screen, and the search screen finishes once it has it.
        shadowOf(detail).receiveResult(toStation.intent, Activity.RESULT_OK, goThere);
        shadowOf(lines).receiveResult(toDetail.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(search).receiveResult(toLines.intent, Activity.RESULT_OK, shadowOf(lines).getResultIntent());
        assertTrue(search.isFinishing());
        shadowOf(transit).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("紫云路徽州大道", text(transit, R.id.edt_end_location));
    }

    /** 地图选点收藏 → 再收藏：已收藏 → 收藏的地点列出它 → 删除后不再列出 */
    @Test
    public void collectAPlaceOnTheMapAndDeleteIt() {
        logIn("13800000002", "abc456");
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class).setup().get();
        // Tapping the end field opens the same chooser as the start field, just for the other end.
        transit.findViewById(R.id.edt_end_location).performClick();
        IntentForResult toChose = shadowOf(transit).getNextStartedActivityForResult();
        ChoseLocationActivity chose = Robolectric.buildActivity(ChoseLocationActivity.class, toChose.intent).setup().get();
        chose.findViewById(R.id.ll_map).performClick();
        IntentForResult toMap = shadowOf(chose).getNextStartedActivityForResult();
        TapPointOnMapActivity tap = Robolectric.buildActivity(TapPointOnMapActivity.class, toMap.intent).setup().get();
        // The tapped point's address is resolved later; collecting before it is known would save
        // an empty place.
        Portal.waitFor(() -> !text(tap, R.id.tv_address).isEmpty());
        tap.findViewById(R.id.collectLin).performClick();
        Portal.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        tap.findViewById(R.id.collectLin).performClick();
        // Collecting the same point a second time is refused with this toast rather than saved
        // twice.
        Portal.waitFor(() -> "该地点已经收藏".equals(ShadowToast.getTextOfLatestToast()));

        chose.findViewById(R.id.ll_collect).performClick();
        IntentForResult toCollect = shadowOf(chose).getNextStartedActivityForResult();
        MapCollectoLocationActivity collect = Robolectric.buildActivity(MapCollectoLocationActivity.class, toCollect.intent).setup().get();
        ListView places = collect.findViewById(R.id.lv_collect_location);
        // The adapter is null until the list has loaded, so it is awaited before the count is
        // read.
        Portal.waitFor(() -> places.getAdapter() != null);
        assertEquals(1, places.getAdapter().getCount());
        // The row view is built straight from the adapter, so its child views can be found and
        // clicked without a layout pass.
        View item = places.getAdapter().getView(0, null, places);
        // The map screen shows the collected name with 附近 added, so the list row must equal that
        // text without the suffix.
        assertEquals(text(tap, R.id.tv_msg), ((TextView) item.findViewById(R.id.tv_collect_location_name)).getText() + "附近");
        item.findViewById(R.id.ll_delete_collect_location).performClick();
        Portal.waitFor(() -> places.getAdapter().getCount() == 0);

        // A fresh screen from the same intent checks that the deletion lasted beyond the first
        // screen's adapter.
        MapCollectoLocationActivity again = Robolectric.buildActivity(MapCollectoLocationActivity.class, toCollect.intent).setup().get();
        ListView none = again.findViewById(R.id.lv_collect_location);
        Portal.waitFor(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
    }

    /** 搜过的地点记入历史；清空历史后再搜一处，历史里只有它 */
    @Test
    public void searchedPlacesGoIntoTheHistoryUntilItIsCleared() {
        Portal.idle(100);
        // Built with no intent; btn_ok records the typed place in the history that the next
        // chooser lists.
        ChoseLocationActivity first = Robolectric.buildActivity(ChoseLocationActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edt_location)).setText("天鹅湖万达");
        first.findViewById(R.id.btn_ok).performClick();
        ChoseLocationActivity chose = Robolectric.buildActivity(ChoseLocationActivity.class).setup().get();
        ListView history = chose.findViewById(R.id.lv_chose_location_history);
        // 我的位置、天鹅湖万达、清空历史记录
        assertEquals(3, history.getAdapter().getCount());
        // Position 2 is the clear-history row; afterwards only the 我的位置 row is left.
        history.performItemClick(null, 2, 2);
        assertEquals(1, history.getAdapter().getCount());
        ((EditText) chose.findViewById(R.id.edt_location)).setText("合肥南站");
        chose.findViewById(R.id.btn_ok).performClick();
        assertTrue(chose.isFinishing());
        // The new chooser lists 我的位置, 合肥南站 and the clear row; 天鹅湖万达 was cleared, so 合肥南站 sits at
        // index 1.
        ListView again = Robolectric.buildActivity(ChoseLocationActivity.class).setup().get()
                .findViewById(R.id.lv_chose_location_history);
        assertEquals(3, again.getAdapter().getCount());
        assertEquals("合肥南站", ((MapLocationBean) again.getAdapter().getItem(1)).getLocationAddress());
    }

    /** 起终点太近：不乘公交，直接显示步行路线 */
    @Test
    public void endsTooNearForABusShowTheWalk() {
        // The path is built by hand, skipping TransitActivity, with both ends about 200 metres
        // apart.
        MapPathBean near = new MapPathBean();
        near.setStartLocation("滨湖世纪社区");
        near.setStartLatitude(31.7473);
        near.setStartLongitude(117.2943);
        near.setEndLocation("紫云路徽州大道");
        near.setEndLatitude(31.7490);
        near.setEndLongitude(117.2950);
        Intent toResult = new Intent().putExtra("MapPathBean", near);
        // 定位已到
        Portal.idle(100);
        TransitRouteResultActivity result = Robolectric.buildActivity(TransitRouteResultActivity.class, toResult).setup().get();
        // No click happens here: for such near ends, the result screen starts the map screen on
        // its own.
        Portal.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent toMap = shadowOf(result).getNextStartedActivity();
        assertEquals("walk", toMap.getStringExtra("walk_or_busline"));
        // No bus plans are listed when the walk is taken instead.
        assertEquals(0, ((ListView) result.findViewById(R.id.lv_route_result)).getAdapter().getCount());

        TransitRouteMapDetailActivity map = Robolectric.buildActivity(TransitRouteMapDetailActivity.class, toMap).setup().get();
        // The info bar is only for bus lines, so a walk hides it.
        assertEquals(View.GONE, map.findViewById(R.id.ll_info).getVisibility());
        // The walk's terminal keeps the end latitude from the hand-built path, 31.7490.
        assertEquals(31.7490, ((SZApplication) map.getApplication()).walkLine.getTerminal().getLocation().latitude, 1e-9);
    }

    /** 设置公司地址两次：只留后一个；联想的地点选中后带它的坐标返回 */
    @Test
    public void setTheCompanyTwiceThenPickASuggestedPlace() {
        logIn("13800000001", "abc123");
        setCompany("包河万达");
        // Setting the company twice must replace the first one: the saved list below has two
        // places, home and one company, not three.
        setCompany("三孝口");
        ChoseLocationActivity chose = Robolectric.buildActivity(ChoseLocationActivity.class).setup().get();
        TextView company = chose.findViewById(R.id.tv_companyaddress);
        Portal.waitFor(() -> company.getVisibility() == View.VISIBLE);
        assertEquals("三孝口", company.getText().toString());
        // 保存的地点：家和一个公司
        MapCollectoLocationActivity saved = Robolectric.buildActivity(MapCollectoLocationActivity.class).setup().get();
        ListView places = saved.findViewById(R.id.lv_collect_location);
        Portal.waitFor(() -> places.getAdapter() != null);
        assertEquals(2, places.getAdapter().getCount());

        ((EditText) chose.findViewById(R.id.edt_location)).setText("天鹅湖");
        ListView suggestions = chose.findViewById(R.id.lv_address);
        // The suggestion list stays hidden until there is text, so both its visibility and its
        // rows are awaited.
        Portal.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() > 0);
        // The item is read before the click so its coordinates can be compared with those
        // returned.
        SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) suggestions.getAdapter().getItem(0);
        suggestions.performItemClick(null, 0, 0);
        Intent picked = shadowOf(chose).getResultIntent();
        assertEquals("天鹅湖", picked.getStringExtra("address"));
        // The tight delta checks that the suggestion's coordinates are passed through unchanged.
        assertEquals(info.pt.latitude, picked.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(info.pt.longitude, picked.getDoubleExtra("longitude", 0), 1e-9);
    }

    /** 地点选择页 → 设置公司 → 联想的地点 → 保存到服务端 */
    private static void setCompany(String words) {
        ChoseLocationActivity chose = Robolectric.buildActivity(ChoseLocationActivity.class).setup().get();
        // Lets the chooser's pending work run before its setting row is used.
        Portal.idle(100);
        chose.findViewById(R.id.ll_company_setting).performClick();
        IntentForResult toSetting = shadowOf(chose).getNextStartedActivityForResult();
        SettingHomeOrCompanyActivity setting = Robolectric.buildActivity(SettingHomeOrCompanyActivity.class, toSetting.intent).setup().get();
        ((EditText) setting.findViewById(R.id.edt_location)).setText(words);
        ListView suggestions = setting.findViewById(R.id.lv_address);
        Portal.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        // The first suggestion becomes the new company place and is returned as the setting
        // screen's result.
        suggestions.performItemClick(null, 0, 0);
        // 上一次设置的提示不算
        ShadowToast.reset();
        // Delivering the setting result to the chooser is what starts the save; its toast confirms
        // it finished.
        shadowOf(chose).receiveResult(toSetting.intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        Portal.waitFor(() -> "公司地址设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Station station(ListView stations, int position) {
        // Rows of the station list are Station objects, so position indexes the current
        // direction's stops.
        return (Station) stations.getAdapter().getItem(position);
    }

    private static String text(Activity activity, int id) {
        // Casts the view to TextView, so it only suits ids of text views; it returns the shown
        // text as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
