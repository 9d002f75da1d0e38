package com.iflytek.pushclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the iFlytek push client's PushManager: no push server. startWork "binds" this device: it sends the
 * app's PushReceiver the bind broadcast with the device id (did), made once and kept in the preferences
 * "pushclient"; stopWork sends the unbind broadcast. Both arrive later, on the main thread.
 */
public class PushManager {

	public static void startWork(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("pushclient", Context.MODE_PRIVATE);
		String did = preferences.getString("did", null);
		if (did == null) {
			did = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("did", did).commit();
		}
		Intent intent = new Intent(PushReceiver.ACTION_BIND);
		intent.setPackage(context.getPackageName());
		intent.putExtra("did", did);
		intent.putExtra("errorCode", 0);
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		Intent intent = new Intent(PushReceiver.ACTION_UNBIND);
		intent.setPackage(context.getPackageName());
		intent.putExtra("errorCode", 0);
		context.sendBroadcast(intent);
	}
}
