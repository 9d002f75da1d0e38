package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's LocationClient: no GPS or network fix; it reports the position of
 * LocationSetting (property baidu.location). After start() and after each requestLocation() one position goes
 * to the listeners, later on the main thread (never inside the call), unless the client was stopped meanwhile.
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	/**
	 * 请求一次定位
	 * @return 0 已请求；1 定位未启动
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation setting = LocationSetting.read();
				BDLocation location = option.needAddress ? setting
						: new BDLocation(setting.getLatitude(), setting.getLongitude(), null);
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
