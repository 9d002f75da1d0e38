/*
 * Holds the shared DbHelper and makes sure the AppInfo table exists as soon as the DAO is
 * constructed.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;

/**
 * 业务平台APP（MOBILE_APP）的DAO
 */
public class AppDao {
	private DbHelper db;

	public AppDao(DbHelper db) {
		this.db = db;
		db.checkOrCreateTable(AppInfo.class);
	}
}
