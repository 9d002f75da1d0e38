package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Search SDK's PoiInfo: a named place.
 */
public class PoiInfo {

	public String name;
	public LatLng location;

	public PoiInfo(String name, LatLng location) {
		this.name = name;
		this.location = location;
	}
}
