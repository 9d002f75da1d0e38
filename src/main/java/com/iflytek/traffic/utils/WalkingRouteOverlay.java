/*
 * Gives RouteOverlay only the walk's start and terminal. The map therefore shows two end markers
 * joined by one straight line, not the walked path. With no route set, the list is empty.
 */
package com.iflytek.traffic.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线的覆盖物
 */
public class WalkingRouteOverlay extends RouteOverlay {

	private WalkingRouteLine mRouteLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	List<LatLng> getPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (mRouteLine != null) {
			points.add(mRouteLine.getStarting().getLocation());
			points.add(mRouteLine.getTerminal().getLocation());
		}
		return points;
	}
}
