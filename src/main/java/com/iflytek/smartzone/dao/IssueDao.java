/*
 * Stores IssueBean objects in SMART_ZONE_ISSUE: saveIssueRecord inserts the given bean as is, the
 * list method returns every row, and deleteIssueRecord empties the table, returning false if the
 * statement throws.
 */
package com.iflytek.smartzone.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.IssueBean;

import java.util.List;

public class IssueDao {

    public static final String TABLENAME = "SMART_ZONE_ISSUE"; // 表名
    DbHelper db;

    public IssueDao(Context context) {
        db = ((SZApplication) context.getApplicationContext()).db;
        db.checkOrCreateTable(IssueBean.class);
    }

    /**
     * 删除所有问题记录
     */
    public boolean deleteIssueRecord() {

        try {
            db.getDb().execSQL("delete from " + TABLENAME);
        } catch (Exception e) {
            return false;
        }
        return true;

    }

    public List<IssueBean> getIssueRecorderList() {
        // No ORDER BY here, so row order is whatever SQLite returns rather than a defined sort.
        String sql = "1=1";
        return db.queryList(IssueBean.class, sql);
    }

    /**
     * 保存问题记录
     *
     * @param issueBean
     */
    public void saveIssueRecord(IssueBean issueBean) {

        db.save(issueBean);

    }

}
