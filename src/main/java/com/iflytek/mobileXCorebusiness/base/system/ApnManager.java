/*
 * Queries the preferred-APN row of the telephony content provider and wraps its first row in an
 * APNEntity. Any failure during the query is logged and turned into null. The SimInfoManager
 * argument is accepted but not stored.
 */
package com.iflytek.mobileXCorebusiness.base.system;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

/**
 * 接入点管理
 */
public class ApnManager {
	private static final String TAG = "ApnManager";
	private static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private Context mContext;

	public ApnManager(Context context, SimInfoManager simInfoManager) {
		mContext = context;
	}

	/**
	 * 当前默认接入点，读不到（无权限或无记录）时返回null
	 */
	public APNEntity getDefaultAPN() {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(PREFER_APN_URI,
					new String[] { "proxy", "port", "user", "password" }, null, null, null);
			// moveToFirst guards against an empty result, and the cursor is closed in finally on
			// every path, the early return included.
			if (cursor != null && cursor.moveToFirst()) {
				return new APNEntity(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
			}
		} catch (Exception e) {
			Logging.e(TAG, "getDefaultAPN", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
