/*
 * Subclasses only supply the ordered route points. addToMap and zoomToSpan each call getPoints
 * again, so the data set on a subclass before the call is what gets drawn or framed. addToMap
 * places one marker per point and joins them with one polyline. zoomToSpan animates the map to the
 * bounds of the same points.
 */
package com.iflytek.traffic.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 路线覆盖物：起终点和途经站点的标注，连起它们的折线；地图可缩放到整条路线
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;

	RouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 路线依次经过的点：起点、各段的上下车点、终点 */
	abstract List<LatLng> getPoints();

	public void addToMap() {
		List<LatLng> points = getPoints();
		for (int i = 0; i < points.size(); i++) {
			// The first and last points get the end icon and the rest get the station icon. A lone
			// point is both first and last, so it shows the end icon.
			boolean end = i == 0 || i == points.size() - 1;
			mBaiduMap.addOverlay(new MarkerOptions().position(points.get(i))
					.icon(BitmapDescriptorFactory.fromResource(end ? R.drawable.icon_marka : R.drawable.map_station_point)));
		}
		// A line needs two points, so a single point draws only its marker.
		if (points.size() > 1) {
			mBaiduMap.addOverlay(new PolylineOptions().width(10).color(0xAA4A80FB).points(points));
		}
	}

	public void zoomToSpan() {
		List<LatLng> points = getPoints();
		// With no points there are no bounds to build, so the map is left as it is.
		if (points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/** 标注点击不另作处理 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
