/*
 * Read-only record of a saved place. Its type is text, with "1" for home and "2" for company. The
 * position is a pair of latitude and longitude doubles. The class has only getters.
 */
package com.iflytek.traffic.domain;

/**
 * 用户保存的地点：家(type 1)、公司(type 2)和收藏的地点
 */
public class MapCollectLocationBean {
	private String id;

	private String type;

	private String name;

	private String address;

	private double latitude;

	private double longitude;

	private String saveDate;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getSaveDate() {
		return saveDate;
	}
}
