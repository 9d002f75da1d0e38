/*
 * Turns a transit route into the point list that RouteOverlay draws. The order is the start, then
 * each step's entrance and exit in step order, then the terminal. Missing nodes and back-to-back
 * repeats are skipped.
 */
package com.iflytek.traffic.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘路线的覆盖物
 */
public class TransitRouteOverlay extends RouteOverlay {

	private TransitRouteLine mRouteLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		mRouteLine = line;
	}

	@Override
	List<LatLng> getPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		// With no route set the list is empty, so addToMap draws nothing and zoomToSpan returns at
		// once.
		if (mRouteLine == null) {
			return points;
		}
		add(points, mRouteLine.getStarting());
		for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
			add(points, step.getEntrance());
			add(points, step.getExit());
		}
		add(points, mRouteLine.getTerminal());
		return points;
	}

	/** 加入一个点，与上一个点相同时不重复 */
	private static void add(List<LatLng> points, RouteNode node) {
		if (node == null || node.getLocation() == null) {
			return;
		}
		LatLng last = points.isEmpty() ? null : points.get(points.size() - 1);
		LatLng point = node.getLocation();
		// Only the previous point is compared, using exact double equality. Example: an exit at
		// (31.80, 117.20) followed by an entrance at (31.80, 117.20) is added once, but a point
		// that comes back later in the route is added again.
		if (last == null || last.latitude != point.latitude || last.longitude != point.longitude) {
			points.add(point);
		}
	}
}
