/*
 * Carries one suggested bus line name in XLMC.
 */
package com.iflytek.traffic.domain;

/**
 * 公交线路联想
 */
public class BusLineSuggestion {
	// 线路名称
	private String XLMC;

	public String getXLMC() {
		return XLMC;
	}

	public void setXLMC(String XLMC) {
		this.XLMC = XLMC;
	}
}
