/*
 * Records which info items have been read, one row per save with an auto-assigned id and the
 * infoId. Rows come back in id order, and deleteInfoRecord prunes everything below a given id.
 */
package com.iflytek.smartzone.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.InfoIsReadedBean;

import java.util.List;

public class InfoDao {

	public static final String TABLENAME = "SMART_ZONE_INFO"; // 表名
	DbHelper db;

	public InfoDao(Context context) {
		db = ((SZApplication) context.getApplicationContext()).db;
		db.checkOrCreateTable(InfoIsReadedBean.class);
	}

	/**
	 * 删除id小于指定值的信息已读记录
	 *
	 * @param id
	 */
	public boolean deleteInfoRecord(long id) {

		try {
			// id is a long, so the concatenated SQL holds only digits; passing 100 removes ids 1
			// to 99 and keeps 100 onward.
			db.getDb().execSQL("delete from " + TABLENAME + " where id < " + id);
		} catch (Exception e) {
			return false;
		}
		return true;

	}

	public List<InfoIsReadedBean> getInfoRecorderList() {
		String sql = "1=1 order by id asc";
		return db.queryList(InfoIsReadedBean.class, sql);
	}

    /**
     * 保存信息已读记录
     *
     * @param infoId
     */
	public void saveInfoIsReadedRecord(String infoId) {

		InfoIsReadedBean item = new InfoIsReadedBean();
		item.setId(null);
		item.setInfoId(infoId);
		db.save(item);

	}

}
