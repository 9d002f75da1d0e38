/*
 * Holds a channel id and a resolution set through its setters; the constructor takes a Context but
 * keeps nothing from it.
 */
package com.iflytek.mobileXCorebusiness.base.business;

import android.content.Context;

/**
 * 应用配置：渠道号与分辨率
 */
public class AppConfig {
	private String mChannelId;
	private String mSymResolution;

	public AppConfig(Context context) {
	}

	public void setChannelId(String channelId) {
		mChannelId = channelId;
	}

	public void setSymResolution(String symResolution) {
		mSymResolution = symResolution;
	}
}
