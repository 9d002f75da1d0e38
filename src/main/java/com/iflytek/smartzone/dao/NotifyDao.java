/*
 * Keeps a log of notifications marked as read: each save adds a row with a fresh auto id and the
 * notifyId, the list comes back in ascending id order, and deleteNotifyRecord trims rows whose id
 * is below a given value.
 */
package com.iflytek.smartzone.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.NotifyIsReadedBean;

import java.util.List;

public class NotifyDao {

	public static final String TABLENAME = "SMART_ZONE_NOTIFY"; // 表名
	DbHelper db;

	public NotifyDao(Context context) {
		db = ((SZApplication) context.getApplicationContext()).db;
		db.checkOrCreateTable(NotifyIsReadedBean.class);
	}

	/**
	 * 删除id小于指定值的通知已读记录
	 *
	 * @param id
	 */
	public boolean deleteNotifyRecord(long id) {

		try {
			db.getDb().execSQL("delete from " + TABLENAME + " where id < " + id);
		} catch (Exception e) {
			return false;
		}
		return true;

	}

	public List<NotifyIsReadedBean> getNotifyRecorderList() {
		String sql = "1=1 order by id asc";
		return db.queryList(NotifyIsReadedBean.class, sql);
	}

    /**
     * 保存通知已读记录
     *
     * @param notifyId
     */
	public void saveNotifyIsReadedRecord(String notifyId) {

		NotifyIsReadedBean item = new NotifyIsReadedBean();
		// Clearing id leaves the key to the database; saving the same notifyId twice adds two
		// rows, since nothing checks for duplicates.
		item.setId(null);
		item.setNotifyId(notifyId);
		db.save(item);

	}

}
