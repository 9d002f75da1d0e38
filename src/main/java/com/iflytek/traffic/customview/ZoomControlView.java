/*
 * Inflates a pair of zoom buttons into itself and animates the attached map one zoom step in or
 * out per tap. Taps do nothing until setMapView supplies the map.
 */
package com.iflytek.traffic.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.iflytek.smartzonebh.R;

/**
 * 地图的放大、缩小按钮
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

	private BaiduMap mBaiduMap;

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.zoom_controls_layout, this, true);
		findViewById(R.id.zoomin).setOnClickListener(this);
		findViewById(R.id.zoomout).setOnClickListener(this);
	}

	public void setMapView(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	@Override
	public void onClick(View v) {
		if (mBaiduMap == null) {
			return;
		}
		if (v.getId() == R.id.zoomin) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
		} else {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
		}
	}
}
