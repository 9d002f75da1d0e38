/*
 * Reads and saves Account rows through the DbHelper held by SZApplication, creating the table on
 * construction if needed. Single-row lookups go by login name or user ID, the list is ordered by
 * orderNum, and saving uses the user ID lookup to choose between update and insert.
 */
package com.iflytek.smartzone.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.Account;

import java.util.List;

public class AccountDao {

    DbHelper db;

    public AccountDao(Context context) {
        db = ((SZApplication) context.getApplicationContext()).db;
        db.checkOrCreateTable(Account.class);
    }

    /**
     * 根据登录名获取帐号信息
     *
     * @param loginName
     * @return
     */
    public Account getAccountByLoginName(String loginName) {
        String sql = ":loginName = ?";
        return db.queryFrist(Account.class, sql, loginName);
    }

    /**
     * 根据用户ID获取帐号信息
     *
     * @param userId
     * @return
     */
    public Account getAccountByUserId(String userId) {
        String sql = ":userId = ?";
        return db.queryFrist(Account.class, sql, userId);
    }

    /**
     * 获取用户列表
     *
     * @return
     */
    public List<Account> getAccountList() {
        String sql = "1=1 order by orderNum";
        return db.queryList(Account.class, sql);
    }

    /**
     * 保存或更新用户信息
     *
     * @param account
     */
    public String saveOrUpdateAccount(Account account) {

        // Rows are matched on userId alone: a hit copies that row's key so update overwrites it; a
        // miss clears id so the database assigns one, which is then read back into the object.
        Account db_account = getAccountByUserId(account.getUserId());
        if (db_account != null) {
            account.setId(db_account.getId());
            db.update(account);
        } else {
            account.setId(null);
            db.save(account);
            account.setId(db.getLastInsertId("SMART_ZONE_ACCOUNT"));
        }

        return account.getUserId();
    }

}
