package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Baidu Location SDK's location service (its obfuscated name com.baidu.location.f, declared in
 * the manifest). The LocationClient stand-in needs no service: this one only runs when the app starts it.
 */
public class f extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
