package com.baidu.mapapi.search.core;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Part of the Baidu Search stand-in (no such class in the SDK): with no map data, the searches answer from the
 * words and points they are given. A place named by words lies 300 m to 5 km from the position of the location
 * stand-in (property baidu.location), in a direction and at a distance taken from the words, so the same name in
 * the same city is always the same point; a point is named by its coordinates.
 */
public final class StandInCity {

	/** 纬度一度的长度(米) */
	private static final double METRES_PER_DEGREE = 111195;

	private StandInCity() {
	}

	/** 城市的名称对应的地点 */
	public static LatLng place(String city, String words) {
		BDLocation here = LocationSetting.read();
		int hash = (city + "|" + words).hashCode();
		double angle = (hash & 0xffff) / 65536.0 * 2 * Math.PI;
		double metres = 300 + (hash >>> 16) % 4700;
		double latitude = here.getLatitude() + metres * Math.cos(angle) / METRES_PER_DEGREE;
		double longitude = here.getLongitude() + metres * Math.sin(angle)
				/ (METRES_PER_DEGREE * Math.cos(Math.toRadians(here.getLatitude())));
		return new LatLng(latitude, longitude);
	}

	/** 定位所在城市 */
	public static String city() {
		return LocationSetting.read().getCity();
	}

	/** 纬度名，如"北纬31.7473" */
	public static String latitudeName(LatLng point) {
		return String.format(Locale.US, "北纬%.4f", point.latitude);
	}

	/** 经度名，如"东经117.2943" */
	public static String longitudeName(LatLng point) {
		return String.format(Locale.US, "东经%.4f", point.longitude);
	}

	/** 地点名，如"北纬31.7473东经117.2943" */
	public static String name(LatLng point) {
		return latitudeName(point) + longitudeName(point);
	}
}
