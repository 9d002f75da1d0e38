package com.iflytek.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the iFlytek push client's PushReceiver (com.iflytek.pushclient.PushReceiver): no push server behind
 * it. It turns broadcast intents into its protected callbacks, on the main thread as a receiver runs:
 * <ul>
 * <li>{@link #ACTION_BIND} (PushManager.startWork sends it): extras did, info, errorCode → onBind</li>
 * <li>{@link #ACTION_UNBIND} (PushManager.stopWork sends it): extras topic, msg, errorCode → onUnBind</li>
 * <li>{@link #ACTION_MESSAGE}: extras topic, payload (byte[]) → onMessage</li>
 * <li>{@link #ACTION_CLICK_NOTIFICATION}: extras topic, msg, ext, type → onClickNotification</li>
 * </ul>
 * The app's receiver declares these actions in the manifest.
 */
public abstract class PushReceiver extends BroadcastReceiver {

	public static final String ACTION_BIND = "com.iflytek.pushclient.action.BIND";
	public static final String ACTION_UNBIND = "com.iflytek.pushclient.action.UNBIND";
	public static final String ACTION_MESSAGE = "com.iflytek.pushclient.action.MESSAGE";
	public static final String ACTION_CLICK_NOTIFICATION = "com.iflytek.pushclient.action.CLICK_NOTIFICATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_BIND.equals(action)) {
			onBind(context, intent.getStringExtra("did"), intent.getStringExtra("info"), intent.getIntExtra("errorCode", 0));
		} else if (ACTION_UNBIND.equals(action)) {
			onUnBind(context, intent.getStringExtra("topic"), intent.getStringExtra("msg"), intent.getIntExtra("errorCode", 0));
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("topic"), intent.getByteArrayExtra("payload"));
		} else if (ACTION_CLICK_NOTIFICATION.equals(action)) {
			onClickNotification(context, intent.getStringExtra("topic"), intent.getStringExtra("msg"),
					intent.getStringExtra("ext"), intent.getStringExtra("type"));
		}
	}

	protected abstract void onBind(Context context, String did, String info, int errorCode);

	protected abstract void onUnBind(Context context, String topic, String msg, int errorCode);

	protected abstract void onMessage(Context context, String topic, byte[] payload);

	protected abstract void onClickNotification(Context context, String topic, String msg, String ext, String type);
}
