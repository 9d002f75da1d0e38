/*
 * Holds search history entries as SearchWorkHistoryBean rows in SMART_ZONE_WORK: beans are saved
 * exactly as passed, read back ordered by id ascending, and removed all at once by
 * deleteAllSearchWorkHistory.
 */
package com.iflytek.smartzone.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.SearchWorkBean;
import com.iflytek.smartzone.domain.SearchWorkHistoryBean;

import java.util.List;

public class SearchWorkHistoryDao {

	public static final String TABLENAME = "SMART_ZONE_WORK"; // 表名
	DbHelper db;

	public SearchWorkHistoryDao(Context context) {
		db = ((SZApplication) context.getApplicationContext()).db;
		db.checkOrCreateTable(SearchWorkHistoryBean.class);
	}

    /**
     * 删除首页搜索历史记录
     */
	public boolean deleteAllSearchWorkHistory(){

		try{
			db.getDb().execSQL("delete from " + TABLENAME);

		}catch(Exception e){
			return false;
		}
		return true;

	}
	
	public List<SearchWorkHistoryBean> getSearchWorkRecordList() {
		// Rows come back by ascending id with no limit, so the list grows with every save until
		// the table is cleared.
		String sql = "1=1 order by id asc";
		return db.queryList(SearchWorkHistoryBean.class, sql);
	}

    /**
     * 保存首页搜索历史记录
     *
     * @param bean
     */
	public void saveSearchWorkRecord(SearchWorkHistoryBean bean) {
		db.save(bean);
	}
}
