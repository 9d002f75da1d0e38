/*
 * Stores place-history rows through the application's shared DbHelper and makes sure the table
 * exists when constructed.
 */
package com.iflytek.traffic.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.traffic.domain.MapLocationBean;

import java.util.List;

/**
 * 地点历史记录
 */
public class MapLocationHistoryDao {

	public static final String TABLENAME = "TRAFFIC_MAP_LOCATION"; // 表名
	DbHelper db;

	public MapLocationHistoryDao(Context context) {
		// The application context must be an SZApplication, or this cast throws.
		db = ((SZApplication) context.getApplicationContext()).db;
		db.checkOrCreateTable(MapLocationBean.class);
	}

	/**
	 * 删除全部地点历史记录
	 */
	public boolean deleteAllMapLocationHistory() {
		try {
			db.getDb().execSQL("delete from " + TABLENAME);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public List<MapLocationBean> getMapLocationBeanRecorderList() {
		// The where clause matches every row, and rows come back lowest id first.
		return db.queryList(MapLocationBean.class, "1=1 order by id asc");
	}

	public void saveMapLocationBeanRecord(MapLocationBean bean) {
		db.save(bean);
	}
}
