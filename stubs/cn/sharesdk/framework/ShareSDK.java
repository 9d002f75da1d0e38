package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for Mob's ShareSDK entry (cn.sharesdk.framework.ShareSDK): no share service behind it; initSDK
 * registers nothing.
 */
public class ShareSDK {

	public static void initSDK(Context context, String appKey) {
	}
}
