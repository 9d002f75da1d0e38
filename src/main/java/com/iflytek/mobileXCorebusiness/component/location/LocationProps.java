/*
 * Registers for updates from the first enabled provider, GPS before network, on the main looper
 * and passes each fix to an IGPSListener. A failure to start is posted to the main thread, and a
 * provider being disabled while updates run is reported directly. stop ends the updates; release
 * also drops pending failure posts and the listener, after which no callback reaches it.
 */
package com.iflytek.mobileXCorebusiness.component.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

/**
 * 系统定位：优先GPS，其次网络定位；失败通过IGPSListener.onGPSFailed通知，不抛出异常
 */
public class LocationProps {
	private static final String TAG = "LocationProps";
	/**
	 * Minimum time between updates in milliseconds, passed to requestLocationUpdates together with
	 * a minimum distance of 0.
	 */
	private static final long MIN_TIME = 2000;
	private LocationManager mLocationManager;
	private IGPSListener mGPSListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * True only while updates are registered, so stop unregisters at most once and
	 * provider-disabled events are ignored after stopping.
	 */
	private boolean mStarted;

	private final LocationListener mLocationListener = new GPSLocationListener();

	public LocationProps(Context context, IGPSListener listener) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mGPSListener = listener;
	}

	/**
	 * 开始定位
	 * @return 没有可用的定位方式或没有权限时返回false
	 */
	public boolean start() {
		if (mLocationManager != null) {
			try {
				for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
					if (mLocationManager.isProviderEnabled(provider)) {
						mLocationManager.requestLocationUpdates(provider, MIN_TIME, 0, mLocationListener, Looper.getMainLooper());
						mStarted = true;
						// Only one provider is ever registered, and network is tried only when GPS
						// is disabled.
						return true;
					}
				}
			} catch (Exception e) {
				// 没有定位权限
				Logging.e(TAG, "start location failed", e);
			}
		}
		// Reached when there is no location service, no provider is enabled or registration threw.
		// The failure is posted rather than called directly, so the listener receives it on the
		// main thread and not inside start.
		notifyFailed();
		return false;
	}

	public void stop() {
		if (mStarted) {
			mStarted = false;
			try {
				mLocationManager.removeUpdates(mLocationListener);
			} catch (Exception e) {
				Logging.e(TAG, "stop location failed", e);
			}
		}
	}

	public void release() {
		stop();
		mHandler.removeCallbacksAndMessages(null);
		mGPSListener = null;
	}

	private void notifyFailed() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mGPSListener != null) {
					mGPSListener.onGPSFailed();
				}
			}
		});
	}

	private class GPSLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (mGPSListener != null) {
				mGPSListener.onGPSSuccess(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (mStarted && mGPSListener != null) {
				mGPSListener.onGPSFailed();
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
