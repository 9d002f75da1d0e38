/*
 * Adds, lists and clears bus line search records through the DbHelper held by SZApplication. The
 * constructor must run first: it takes that helper and makes sure the SearchBusBean table exists
 * before any other call uses it.
 */
package com.iflytek.traffic.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.traffic.domain.SearchBusBean;

import java.util.List;

/**
 * 公交线路搜索记录
 */
public class SearchBusHistoryDao {

	public static final String TABLENAME = "TRAFFIC_SEARCH_BUS"; // 表名
	DbHelper db;

	public SearchBusHistoryDao(Context context) {
		db = ((SZApplication) context.getApplicationContext()).db;
		db.checkOrCreateTable(SearchBusBean.class);
	}

	/**
	 * 删除全部公交线路搜索记录
	 */
	public boolean deleteAllSearchBusRecords() {
		try {
			// There is no where clause, so every row goes. TABLENAME must stay equal to the
			// @Entity table name on SearchBusBean, because this is the only call that names the
			// table directly.
			db.getDb().execSQL("delete from " + TABLENAME);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public List<SearchBusBean> getSearchBusRecordList() {
		// The condition 1=1 matches every row, and the rest of the clause orders the rows by id
		// ascending.
		return db.queryList(SearchBusBean.class, "1=1 order by id asc");
	}

	public void saveSearchBusRecord(SearchBusBean bean) {
		db.save(bean);
	}
}
