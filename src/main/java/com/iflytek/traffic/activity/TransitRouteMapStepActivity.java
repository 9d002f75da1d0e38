/*
 * Walks through a transit route one stage at a time on a Baidu map, showing each stage's
 * instruction and moving the camera to it. Stages are counted by mPosition: 0 is the start, 1 to
 * steps.size() map to steps.get(mPosition - 1), and steps.size() + 1 is the end. onCreate reads
 * the route and its steps from the application object before initData, which draws the whole route
 * and then calls initStep for the stage passed in the intent. The previous and next buttons keep
 * mPosition in range and call initStep again.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.customview.ZoomControlView;
import com.iflytek.traffic.utils.TransitRouteOverlay;

import java.util.List;

/**
 * 步骤路线
 */
public class TransitRouteMapStepActivity extends BaseActivity {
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
	@ViewInject(id = R.id.btn_next, listenerName = "onClick", methodName = "onClick")
	private Button btnNext;
	@ViewInject(id = R.id.btn_previous, listenerName = "onClick", methodName = "onClick")
	private Button btnPrevious;
	@ViewInject(id = R.id.tv_instructions)
	private TextView tv_instructions;
	private String startAddress;
	private String endAddress;
	@ViewInject(id=R.id.zoomControlView)
	private ZoomControlView mZoomControlView;
	private TransitRouteLine line;
	private List<TransitStep> steps;
	/**
	 * Ranges from 0 to steps.size() + 1; with 3 steps, 0 is the start, 1 to 3 are the steps and 4
	 * is the end.
	 */
	private int mPosition;
	
	/**
	 * The route is drawn and zoomed to fit first, then initStep animates straight to the chosen
	 * stage; a missing "position" extra starts at 0.
	 */
	private void initData() {
		Intent intent = getIntent();
		startAddress = intent.getStringExtra("start_address");
		endAddress = intent.getStringExtra("end_address");
		startLocation.setText(String.format(getResources().getString(R.string.transit_route_start), startAddress));
		endLocation.setText(String.format(getResources().getString(R.string.transit_route_end), endAddress));
		TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
		//为了让Marker覆盖物点击，BaiduMap要setOnMarkerClickListener
		mBaiduMap.setOnMarkerClickListener(overlay);
		overlay.setData(line);
		overlay.addToMap();
		overlay.zoomToSpan();
		mPosition = intent.getIntExtra("position", 0);
		initStep();
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		mZoomControlView.setMapView(mBaiduMap);
	}
	/**
	 * Endpoints use zoom 17 and a step's entrance 19, so single steps are shown closer in.
	 */
	private void initStep() {
		if(mPosition==0){
			tv_instructions.setText(startAddress);
			if (line.getStarting() != null) {
				location(line.getStarting().getLocation(), 17);
			}
		}else if (mPosition == (steps.size() + 1)) {
			tv_instructions.setText(endAddress);
			if (line.getTerminal() != null) {
				location(line.getTerminal().getLocation(), 17);
			}
		} else {
			// Position 2 reads steps.get(1), the second step; if it has no entrance the camera
			// stays put but the text still changes.
			TransitStep step =  steps.get(mPosition-1);
			if (step.getEntrance() != null) {
				location(step.getEntrance().getLocation(), 19);
			}
			tv_instructions.setText(steps.get(mPosition-1).getInstructions());
		}
	}

	/**
	 * Sets center and zoom in one animated update.
	 */
	private void location(LatLng ll, int zoom) {
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, zoom);
		mBaiduMap.animateMapStatus(msu);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// 定位到当前位置
		case R.id.ll_loc:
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
		case R.id.btn_previous:
			// Guards the lower bound so mPosition never drops below 0; return here ends the click
			// as break would.
			if (mPosition == 0) {
				BaseToast.showToastNotRepeat(this, "当前已经是第一步", 2000);
				return;
			}
			mPosition--;
			initStep();
			break;
		case R.id.btn_next:
			// Same upper bound that initStep treats as the end, so steps.get is never called past
			// the list.
			if (mPosition == (steps.size() + 1)) {
				BaseToast.showToastNotRepeat(this, "当前已经是最后步", 2000);
				return;
			}
			mPosition++;
			initStep();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit_route_map_step);
		mApp = (SZApplication) getApplication();
		mLocation = mApp.getBdLocation(false);
		initMap();
		// Must be read before initData, which draws this line and needs steps for initStep.
		line = mApp.line;
		if(line.getStarting()!=null&&line.getTerminal()!=null){
			RouteNode getEntrance = line.getStarting();
			RouteNode getExit = line.getTerminal();
			Log.i("getEntrance.getTitle", getEntrance.getTitle()+"");
			Log.i("getExit().getTitle()", getExit.getTitle()+"");
		}
		steps = line.getAllStep();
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
