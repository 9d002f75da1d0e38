package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Search SDK's VehicleInfo: the bus of a transit step.
 */
public class VehicleInfo {

	private final String title;
	private final int passStationNum;
	private final int totalPrice;
	private final int zonePrice;

	public VehicleInfo(String title, int passStationNum, int totalPrice, int zonePrice) {
		this.title = title;
		this.passStationNum = passStationNum;
		this.totalPrice = totalPrice;
		this.zonePrice = zonePrice;
	}

	/** 线路名，如"101路" */
	public String getTitle() {
		return title;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	/** 全程票价(元) */
	public int getTotalPrice() {
		return totalPrice;
	}

	/** 本段票价(元) */
	public int getZonePrice() {
		return zonePrice;
	}
}
