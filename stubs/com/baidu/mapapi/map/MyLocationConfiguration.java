package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MyLocationConfiguration: only its location mode is named by the app.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}
}
