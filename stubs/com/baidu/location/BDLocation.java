package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's BDLocation: one position (bd09ll) with its city.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 定位精度(米)：位置取自设置，没有误差 */
	public float getRadius() {
		return 0f;
	}

	/** 城市，只在定位参数要求地址时给出 */
	public String getCity() {
		return city;
	}
}
