/*
 * Shows one business-area location on a Baidu map, with a marker and an info window holding its
 * address. onCreate reads the coordinates and address from the intent, places the marker, animates
 * the camera to the point and opens the info window. The activity forwards its resume, pause and
 * destroy events to the MapView.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.util.DensityUtil;
import com.iflytek.smartzonebh.R;

/**
 * 商圈位置Activity
 */
public class BusinessLocationActivity extends BaseActivity {

	/** 横坐标 */
	private double positionX;
	/** 纵坐标 */
	private double positionY;
	/** 商圈地址 */
	private String address;

	/** 返回 */
	@ViewInject(id = R.id.about_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;

	/** 地图 */
	@ViewInject(id = R.id.mv_mapview, listenerName = "onClick", methodName = "onClick")
	private MapView mMapView;
	/** 地图控制器 */
	private BaiduMap mBaiduMap;
	/** 中心点经纬度 */
	private LatLng mLatLngNode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_location);
		initMap();
	}

	/**
	 * 获取坐标点，地址，初始化地图定位
	 */
	private void initMap() {
		// Missing coordinate extras default to 0. positionY is used as the LatLng latitude and
		// positionX as the longitude.
		Intent intent = getIntent();
		/** 横坐标， */
		positionX = intent.getDoubleExtra("positionX", 0);
		/** 纵坐标 */
		positionY = intent.getDoubleExtra("positionY", 0);
		/** 商圈地址 */
		address = intent.getStringExtra("address");
		// 设置图层
		mLatLngNode = new LatLng(positionY, positionX);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);

		// 设置标识
		MarkerOptions option = new MarkerOptions().position(mLatLngNode).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.icon_business_location));

		mBaiduMap.addOverlay(option);

		// Passes the same latitude and longitude as the marker, so the camera animates to the
		// marker at zoom level 17 instead of jumping there.
		location(positionY, positionX);

		showPop();
	}

	/**
	 * 地图移动
	 */
	private void location(double jingdu, double weidu) {
		// Replaces mLatLngNode, so showPop anchors the info window at the point the camera moved
		// to.
		mLatLngNode = new LatLng(jingdu, weidu);
		MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory
				.newLatLngZoom(mLatLngNode, 17);
		mBaiduMap.animateMapStatus(mapstatusUpdate);
	}

	/**
	 * Only the back view is handled; clicks on the map view, which its annotation also routes
	 * here, fall through the switch.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		mBaiduMap = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}

	/**
	 * 弹起pop
	 */
	public void showPop() {
		View view = View.inflate(this, R.layout.pop_business_layout, null);
		TextView TextView = (TextView) view.findViewById(R.id.tv_address);
		TextView.setText(address);
		// The info window sits at the marker point with a vertical offset of -35 dp, converted to
		// pixels for the screen density. getStringExtra gives null for address when the extra is
		// missing.
		InfoWindow infoWindow = new InfoWindow(view, mLatLngNode,
				DensityUtil.dip2px(this, -35));
		mBaiduMap.showInfoWindow(infoWindow);
	}
}
