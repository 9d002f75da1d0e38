/*
 * Draws a transit or walking route on a Baidu map, with start and end labels filled from the
 * intent's address extras. onCreate gets the application object, builds the map in initMap, then
 * calls initData, which draws on mBaiduMap and so depends on that order. In "busline" mode the
 * route comes from the application's line field, and a row of vehicle titles joined by arrows is
 * built above the map. Any other mode draws the application's walkLine with no info row. The map
 * view's pause, resume and destroy calls are passed on from the matching activity callbacks.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.customview.NextLineLinearLayout;
import com.iflytek.traffic.customview.ZoomControlView;
import com.iflytek.traffic.domain.HowSiteDto;
import com.iflytek.traffic.utils.TransitRouteOverlay;
import com.iflytek.traffic.utils.WalkingRouteOverlay;

import java.util.List;

/**
 * 地铁公交路线地图总览
 */
public class TransitRouteMapDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.mv_map)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	@ViewInject(id = R.id.tv_start)
	private TextView startLocation;
	@ViewInject(id = R.id.tv_end)
	private TextView endLocation;
	private BDLocation mLocation;
	private SZApplication mApp;
	@ViewInject(id = R.id.ll_loc, listenerName = "onClick", methodName = "onClick")
	private LinearLayout mLoc;
	@ViewInject(id = R.id.rl_notice, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout rl_notice;
	@ViewInject(id = R.id.ll_info )
	private LinearLayout ll_info ;
	@ViewInject(id = R.id.rl_info, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout rl_info ;
	@ViewInject(id = R.id.ll_station)
	private NextLineLinearLayout ll_station ;
	@ViewInject(id = R.id.tv_count)
	private TextView tvCount;
	private String startAddress;
	private String endAddress;
	private LayoutInflater inflater;
	@ViewInject(id=R.id.zoomControlView)
	private ZoomControlView mZoomControlView;
	private TransitRouteLine line;
	private HowSiteDto howSiteDto;
	private List<TransitStep> steps;
	/**
	 * Needs mBaiduMap and inflater set first, as onCreate does; a missing address extra is null,
	 * which String.format writes out as "null".
	 */
	private void initData() {
		Intent intent = getIntent();
		startAddress = intent.getStringExtra("start_address");
		endAddress = intent.getStringExtra("end_address");
		startLocation.setText(String.format(getResources().getString(R.string.transit_route_start), startAddress));
		endLocation.setText(String.format(getResources().getString(R.string.transit_route_end), endAddress));
		//walk_or_busline 标志是步行还是全民通乘 busline为全民通乘
		if("busline".equals(intent.getStringExtra("walk_or_busline"))){
			ll_info.setVisibility(View.VISIBLE);
			// The route is shared through the application object; if that field is null here, the
			// next line throws.
			line = mApp.line;
			// These node titles are only logged; nothing on screen uses them.
			if(line.getStarting()!=null&&line.getTerminal()!=null){
				RouteNode getEntrance = line.getStarting();
				RouteNode getExit = line.getTerminal();
				Log.i("getEntrance.getTitle", getEntrance.getTitle()+"");
				Log.i("getExit().getTitle()", getExit.getTitle()+"");
			}
			steps = line.getAllStep();
			//获取需换乘站台
			ll_station.removeAllViews();
			// Each step that has vehicle info adds two children, its title and an arrow, while
			// steps without vehicle info add nothing; e.g. bus, walk, subway gives title, arrow,
			// title, arrow, so four children.
			if(steps!=null&&line.getAllStep().size()>0){
				for(TransitStep step : steps){
					VehicleInfo vip = step.getVehicleInfo();
					if(vip!=null){
						TextView tv = new TextView(this);
						tv.setTextColor(getResources().getColor(R.color.item_transit_color));
						tv.setTextSize(16);
						tv.setText( vip.getTitle() );
						LinearLayout llay = (LinearLayout)inflater.inflate(R.layout.arrow_image, null);
						ll_station.addView(tv);
						ll_station.addView(llay);
					}
				}
			}
			// 去掉最后一个多余的箭头
			if (ll_station.getChildCount() > 0) {
				ll_station.removeViewAt( ll_station.getChildCount()-1);
			}
			// The overlay becomes the marker click listener before it is filled, and zoomToSpan
			// runs after addToMap so the camera fits the drawn route.
			TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
			//为了让Marker覆盖物点击，BaiduMap要setOnMarkerClickListener
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(line);
			overlay.addToMap();
			overlay.zoomToSpan();
		}else{
			ll_info.setVisibility(View.GONE);
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
			//为了让Marker覆盖物点击，BaiduMap要setOnMarkerClickListener
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(mApp.walkLine);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
		
	}

	/**
	 * Turns off the map's own zoom buttons and hands the map to the custom zoom control, which
	 * takes their place.
	 */
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mZoomControlView.setMapView(mBaiduMap);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 定位到当前位置
		case R.id.ll_loc:
			// Uses the location read once in onCreate, so this button recenters on that fix, not
			// on a newer one.
			if (mLocation != null && mMapView != null) {
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(mLocation.getRadius()).direction(100)
						.latitude(mLocation.getLatitude())
						.longitude(mLocation.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				MapStatusUpdate msu = MapStatusUpdateFactory
						.newLatLng(new LatLng(mLocation.getLatitude(),
								mLocation.getLongitude()));
				mBaiduMap.animateMapStatus(msu);
			}
			break;
		case R.id.rl_info:
			// Only the two addresses are sent to the list screen.
			Intent intent = new Intent(this, TransitRouteListDetailActivity.class);
			intent.putExtra("start_address", startAddress);
			intent.putExtra("end_address", endAddress);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit_route_map_detail);
		mApp = (SZApplication) getApplication();
		inflater =getLayoutInflater();
		// Read before initMap and initData so the location button has a value when clicked.
		mLocation = mApp.getBdLocation(false);
		initMap();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the map view with the activity and drops the map reference.
		mMapView.onDestroy();
		mBaiduMap = null;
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
}
