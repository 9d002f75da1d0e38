/*
 * Holds one direction of a bus line as read-only text: the line name, both end stations, the first
 * and last departure times, and the direction flag. The direction is the string "0" or "1", not a
 * number.
 */
package com.iflytek.traffic.domain;

/**
 * 公交线路的一个方向
 */
public class Bus {
	// 线路名称
	private String XLMC;

	// 起点站
	private String qdz;

	// 终点站
	private String zdz;

	// 首班车出发时间
	private String SBCCFSJ;

	// 末班车出发时间
	private String MBCCFSJ;

	// 上下行方向：0 上行，1 下行
	private String SXHZXX;

	public String getXLMC() {
		return XLMC;
	}

	public String getQdz() {
		return qdz;
	}

	public String getZdz() {
		return zdz;
	}

	public String getSBCCFSJ() {
		return SBCCFSJ;
	}

	public String getMBCCFSJ() {
		return MBCCFSJ;
	}

	public String getSXHZXX() {
		return SXHZXX;
	}
}
