/*
 * Shows a chosen bus station on a map within its whole line and reports that station back to the
 * caller. initMap takes the current location from the application and draws every station of the
 * JSON list from the intent as a marker, joined by a polyline. setMapCenter then animates to the
 * chosen station, marks it, and shows its name and its distance from the user. Pressing the go
 * button returns the name and coordinates with RESULT_OK, and the MapView is given the activity's
 * resume, pause and destroy calls.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看车站信息
 * 
 */
public class BusStationActivity extends BaseActivity{
	@ViewInject(id=R.id.tv_busstation)
	private TextView busStationName;
	@ViewInject(id=R.id.mv_busstation)
	private MapView mMapView;
	private SZApplication mApp;
	private BDLocation myLocation;
	private BaiduMap mBaiduMap;
	// 方案
	private BusLineResult result;
	@ViewInject(id=R.id.ll_go,listenerName="onClick",methodName="onClick")
	private LinearLayout goLinearLayout;
	/** 全部站点信息 */
	private List<Station> stationList;
	/** 站点信息 */
	private Station station;
	@ViewInject(id=R.id.tv_distance)
	private TextView distance;
	private Polyline mPolyline;
	@ViewInject(id=R.id.tv_title)
	private TextView title;
	/** 缩放比例 */
	private static final float ZOOMLEVEL = 15f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_map_busstation);
		initMap();
	}
	private void initMap(){
		mApp=(SZApplication) getApplication();
		// The location is read once at creation, so the distance shown is not updated later.
		myLocation = mApp.getBdLocation(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		setBusLineResultOnMap();
		setMapCenter();
	}
	private void setBusLineResultOnMap() {
		// Needs the "stationlist" extra; one marker is added per station in list order, and that
		// order also sets the polyline's vertex order.
		stationList= new Gson().fromJson(getIntent().getStringExtra("stationlist"),
				new TypeToken<List<Station>>(){}.getType());
		List<LatLng> latLngs=new ArrayList<LatLng>();
		LatLng busLat=null;
		for (Station station:stationList) {
			busLat = new LatLng(station.getBaiduWD(),station.getBaiduJD());
			latLngs.add(busLat);
			BitmapDescriptor icon=BitmapDescriptorFactory.fromResource(R.drawable.map_station_point);
			// Anchor 0.5, 0.5 centres the point icon on the station coordinate.
			OverlayOptions op=new MarkerOptions().position(busLat).icon(icon).anchor(0.5f, 0.5f);
			mBaiduMap.addOverlay(op);
		}
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.color(0xAA4A80FB).points(latLngs);
		mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
	}
	/**
	 * 设置地图中心点
	 */
	private void setMapCenter() {
		// The chosen station comes from a separate Serializable extra and is kept in a field
		// because onClick reads it.
		station=(Station) getIntent().getSerializableExtra("station");
		LatLng mCenter = new LatLng(station.getBaiduWD(),station.getBaiduJD());
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLngZoom(mCenter, ZOOMLEVEL);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
		BitmapDescriptor icon=BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		OverlayOptions op=new MarkerOptions().position(mCenter).icon(icon);
		mBaiduMap.addOverlay(op);
		title.setText(station.getXlmc()+"路详情");
		busStationName.setText(station.getZdmc());
		// The distance is measured to getJzwd and getJzgpsjd, not to the getBaiduWD and getBaiduJD
		// pair used for the marker.
		double dis=DistanceUtil.getDistance(new LatLng(myLocation.getLatitude(),myLocation.getLongitude()), new LatLng(station.getJzwd(),station.getJzgpsjd()));
		// Divides by 1000 and keeps two decimals, so 1234.5 becomes "1.23公里".
		distance.setText(String.format("%1$.2f公里", dis/1000));
		mMapView.showZoomControls(false);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		//选择该站点，跳转到导航界面
		case R.id.ll_go:
			Intent intent=new Intent();
			intent.putExtra("address", station.getZdmc());
			// The getBaiduWD and getBaiduJD pair is what goes back to the caller, the same
			// coordinates used to centre the map.
			intent.putExtra("latitude", station.getBaiduWD());
			intent.putExtra("longitude", station.getBaiduJD());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView must receive the activity's lifecycle calls; here it is destroyed after
		// super.onDestroy.
		mMapView.onDestroy();
		mBaiduMap = null;
		result = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
