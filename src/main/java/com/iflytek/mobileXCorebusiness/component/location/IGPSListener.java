/*
 * Callbacks through which LocationProps reports a location fix or a failure.
 */
package com.iflytek.mobileXCorebusiness.component.location;

import android.location.Location;

/**
 * 定位结果回调，均在主线程回调
 */
public interface IGPSListener {

	void onGPSFailed();

	void onGPSSuccess(Location location);
}
