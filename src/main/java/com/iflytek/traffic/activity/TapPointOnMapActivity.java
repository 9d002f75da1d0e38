/*
 * Lets the user pick a place by panning a map under a fixed center pin, and then either return it
 * to the caller or save it as a favorite. Each time the map stops moving, the new center is
 * reverse-geocoded. The asynchronous result overwrites mEndNode, address and locationName and
 * refreshes the two labels. The OK button returns those fields as result extras, and the location
 * button recenters on the cached device fix. The collect button posts an encrypted save request
 * whose reply comes back through the Handler to handleMessage under what 548.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.customview.ZoomControlView;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own Handler callback for network replies and as the geocoder listener, so all
 * results land back in this activity's fields.
 */
public class TapPointOnMapActivity extends BaseActivity implements Handler.Callback, OnGetGeoCoderResultListener {
    @ViewInject(id = R.id.mv_map)
    private MapView mMapView;
    private BaiduMap mBaiduMap = null;
    private GeoCoder mSearch;
    private Handler mHandler;
    private BDLocation mLocation;
    /**
     * The currently chosen point; location() seeds it and each successful reverse-geocode result
     * replaces it, and it is read by both confirm and collect.
     */
    private LatLng mEndNode;
    @ViewInject(id = R.id.tv_address)
    private TextView mTvAddress;
    /**
     * Default text kept until the first successful reverse geocode replaces it.
     */
    private String address = "渝水区政府";
    @ViewInject(id = R.id.ll_loc, listenerName = "onClick", methodName = "onClick")
    private LinearLayout mLoc;
    @ViewInject(id = R.id.btn_ok, listenerName = "onClick", methodName = "onClick")
    private Button mBtnOk;
    @ViewInject(id = R.id.tv_msg)
    private TextView mTvMsg;
    @ViewInject(id = R.id.mCenterIv)
    private ImageView mCenterIv;
    /**
     * Default name kept unless a reverse-geocode result carries a non-null first POI.
     */
    private String locationName = "渝水区政府";
    @ViewInject(id = R.id.zoomControlView)
    private ZoomControlView mZoomControlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_point);
        mApp = (SZApplication) getApplication();
        // The location is read before initMap runs, because initMap calls location(mLocation) at
        // once to place the camera.
        mLocation = mApp.getBdLocation(false);
        initMap();
        // Built with this activity as Callback; VolleyUtils is handed this handler in
        // collectAddress and the reply is handled in handleMessage.
        mHandler = new Handler(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and the geocoder released here, after which neither can serve
        // further callbacks.
        mMapView.onDestroy();
        mBaiduMap = null;
        mSearch.destroy();
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        mZoomControlView.setMapView(mBaiduMap);
        // 初始化搜索模块
        mSearch = GeoCoder.newInstance();
        // Opens the camera on the cached fix at zoom 17 and starts the first lookup before any pan
        // happens.
        location(mLocation);
        // 注册逆地理编码结果监听
        mSearch.setOnGetGeoCodeResultListener(this);
        // 地图移动结束后对新的中心点逆地理编码
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Only the finish event triggers a lookup, so one gesture gives one
                // reverse-geocode request rather than one per frame.
                updateMapState(status);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }
        });
    }

    private void locSelf() {
        // Without a cached fix or a map view the button does nothing.
        if ((mLocation == null) || (mMapView == null)) {
            return;
        }
        // 定位数据
        MyLocationData locData = new MyLocationData.Builder()
                // 设置定位数据的精度信息，单位：米
                .accuracy(mLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(mLocation.getLatitude())
                .longitude(mLocation.getLongitude()).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        // 移动地图到定位点
        LatLng ll = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        // newLatLng keeps the current zoom; when the animation ends, onMapStatusChangeFinish
        // reverse-geocodes the new center, so the labels update without a direct call here.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);

    }

    private void location(BDLocation location) {
        // Set at once, so confirming before the lookup returns sends the raw fix coordinates.
        mEndNode = new LatLng(location.getLatitude(), location.getLongitude());
        // 地图刷新
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(mEndNode, 17);
        mBaiduMap.animateMapStatus(u);
        // 定位完成后地图中心点位置逆地理编码
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(),
                location.getLongitude())));
    }

    /**
     * Nests JSON: the place fields are serialized into the single string placeParams, wrapped into
     * RequestData, serialized again, then encrypted into the key and data sent as params k and d.
     */
    private void collectAddress() {
        String userId = mApp.getString("userId", "");
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("address", address);
        data.put("name", locationName);
        data.put("latitude", String.valueOf(mEndNode.latitude));// 纬度
        data.put("longitude", String.valueOf(mEndNode.longitude));// 经度
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("placeParams", new Gson().toJson(data));
        RequestData rd = CommUtils.sendRequestData("278203585a7e49858c37195e43a860c6", CommUtils.changeJson(dataMap));
        Map<String, String> params = new HashMap<>();
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(rd), TapPointOnMapActivity.this);
        params.put("k", vo.getKey());
        params.put("d", vo.getData());
        VolleyUtils volley = new VolleyUtils(TapPointOnMapActivity.this, "", params, mHandler,
                548, SysCode.REQUEST_POST, false, "");
        volley.sendRequest();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On failure only a toast appears; mEndNode, address and the labels keep their previous
        // values.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // The point the geocoder reports replaces the queried map center.
        mEndNode = reverseGeoCodeResult.getLocation();
        address = reverseGeoCodeResult.getAddress();
        mTvAddress.setText(address);
        // Only the first POI is used; with an empty or null list, mTvMsg and locationName keep
        // their previous values.
        if ((reverseGeoCodeResult.getPoiList() != null) && !reverseGeoCodeResult.getPoiList().isEmpty()
                && (reverseGeoCodeResult.getPoiList().get(0) != null)) {
            mTvMsg.setText(String.format(getResources().getString(R.string.txt_nearby), reverseGeoCodeResult.getPoiList().get(0).name));
            locationName = reverseGeoCodeResult.getPoiList().get(0).name;
        }
    }

    final void updateMapState(MapStatus ms) {
        // The pin hop gives feedback as soon as the pan ends, before the asynchronous address
        // arrives.
        anima();
        LatLng center = ms.target;
        double longitude = center.longitude;
        double latitude = center.latitude;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));

    }

    void anima() {
        // Moves the pin from 0 to -25 pixels on the Y axis, i.e. upward. Without fillAfter set, it
        // snaps back once the 200 ms end.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -25);
        animation.setDuration(200);
        mCenterIv.startAnimation(animation);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 548:
                // The cast assumes the request tagged 548 always delivers a SoapResult as obj.
                SoapResult sr = (SoapResult) msg.obj;
                if (sr.isFlag()) {
                    BaseToast.showToastNotRepeat(TapPointOnMapActivity.this, "收藏成功", 2000);
                } else {
                    // This error name marks a place already saved and gets its own message; any
                    // other failure shows the generic one.
                    if ("HAD_STATION_COLLECTION".equals(sr.getErrorName())) {
                        BaseToast.showToastNotRepeat(TapPointOnMapActivity.this, "该地点已经收藏", 2000);
                    } else {
                        BaseToast.showToastNotRepeat(TapPointOnMapActivity.this, "收藏地址失败", 2000);
                    }
                }
                break;
        }
        // Every message is reported as handled, including any with a what other than 548.
        return true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // The caller receives latitude and longitude as doubles plus the address and POI
                // name strings, as they stood at the last successful lookup.
                intent.putExtra("latitude", mEndNode.latitude);
                intent.putExtra("longitude", mEndNode.longitude);
                intent.putExtra("address", address);
                intent.putExtra("name", locationName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_loc:
                locSelf();
                break;
            case R.id.collectLin:
                // A logged-out user is sent to the login screen, tagged with this activity's name,
                // instead of saving.
                if (mApp.isLogin()) {
                    collectAddress();
                } else {
                    Intent it = new Intent(TapPointOnMapActivity.this, LoginActivity.class);
                    it.putExtra("activity", "TapPointOnMapActivity");
                    startActivity(it);
                }
                break;
        }
    }

    /**
     * The injection wires this view's clicks to onClick, where its id selects the collect branch.
     */
    @ViewInject(id = R.id.collectLin, listenerName = "onClick", methodName = "onClick")
    private LinearLayout btnCollectAddress;// 收藏地址
    private final static int COLLECT_LOGIN_REQUEST_CODE = 20004;// 地址收藏时跳转到登录页面的请求码
    /**
     * Assigned in onCreate before initMap, and later used for the cached fix, the userId and the
     * login check.
     */
    private SZApplication mApp;
    private Account mAccount;// 用户登录信息
}
