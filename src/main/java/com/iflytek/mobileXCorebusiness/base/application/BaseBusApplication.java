/*
 * Holds the application's DbHelper; BusinessManager builds its DAOs from it only when the field is
 * non-null.
 */
package com.iflytek.mobileXCorebusiness.base.application;

import android.app.Application;

import com.iflytek.android.framework.db.DbHelper;

/**
 * 业务平台应用基类，持有应用的数据库
 */
public class BaseBusApplication extends Application {
	public DbHelper db;
}
