/*
 * A bus stop on a line, with two coordinate pairs: baiduWD/baiduJD in Baidu's system and
 * jzwd/jzgpsjd as GPS. The two systems are offset from each other, so never mix the pairs. It is
 * Serializable so a whole stop can be passed along. isBusOnStation is text and must be compared
 * with "1".
 */
package com.iflytek.traffic.domain;

import java.io.Serializable;

/**
 * 公交站点
 */
public class Station implements Serializable {
	private static final long serialVersionUID = 1L;

	// 线路名称
	private String xlmc;

	// 站点名称
	private String zdmc;

	// 百度坐标
	private double baiduWD;

	private double baiduJD;

	// GPS 坐标
	private double jzwd;

	private double jzgpsjd;

	// "1" 站上有车
	private String isBusOnStation;

	public String getXlmc() {
		return xlmc;
	}

	public String getZdmc() {
		return zdmc;
	}

	public double getBaiduWD() {
		return baiduWD;
	}

	public double getBaiduJD() {
		return baiduJD;
	}

	public double getJzwd() {
		return jzwd;
	}

	public double getJzgpsjd() {
		return jzgpsjd;
	}

	public String getIsBusOnStation() {
		return isBusOnStation;
	}
}
