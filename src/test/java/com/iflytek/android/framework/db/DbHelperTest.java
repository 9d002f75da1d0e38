/*
 * Exercises DbHelper only through the app's DAOs, all built on the helper that SZApplication
 * holds. The tests check four things: an update by user id keeps the first auto id, unannotated
 * fields are stored exactly, saving the same string key replaces the row instead of adding one,
 * and auto ids count up by one.
 */
package com.iflytek.android.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.dao.InfoDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.AppsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbHelper as the app's DAOs use it. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * The test application is the app's SZApplication, so its db field is the same helper the DAOs
     * are built on.
     */
    private final SZApplication app = (SZApplication) RuntimeEnvironment.getApplication();

    @Test
    public void accountIsSavedThenUpdatedUnderItsAutoId() {
        AccountDao dao = new AccountDao(app);
        Account account = new Account();
        account.setUserId("10001");
        account.setLoginName("13800000001");
        account.setPositionX(117.2943);
        account.setPositionY(31.7473);
        dao.saveOrUpdateAccount(account);
        // The first save writes the generated id back into the object. The second object carries
        // no id, so only the matching user id can turn that save into an update.
        Long id = account.getId();

        Account again = new Account();
        again.setUserId("10001");
        again.setNickName("小明");
        dao.saveOrUpdateAccount(again);

        Account stored = dao.getAccountByUserId("10001");
        assertEquals(id, stored.getId());
        assertEquals("小明", stored.getNickName());
        // A single row shows the second save updated the first instead of inserting.
        assertEquals(1, dao.getAccountList().size());
        assertNull(dao.getAccountByUserId("10002"));
    }

    @Test
    public void fieldsWithoutAnnotationAreColumns() {
        AccountDao dao = new AccountDao(app);
        Account account = new Account();
        account.setUserId("10002");
        account.setPositionX(117.2943);
        account.setPositionY(31.7473);
        dao.saveOrUpdateAccount(account);

        Account stored = dao.getAccountByUserId("10002");
        // A delta of 0 demands that the doubles come back exactly.
        assertEquals(117.2943, stored.getPositionX(), 0);
        assertEquals(31.7473, stored.getPositionY(), 0);
    }

    @Test
    public void stringKeyNoColumnAndOrderedWhere() {
        AppsDao dao = new AppsDao(app);
        AppsInfo second = app("2002", "2");
        // Index 5 is set only on this first save of 2002; the asserts below show what happens to
        // it.
        second.setIndex(5);
        dao.saveAppInfo(second);
        dao.saveAppInfo(app("2001", "1"));
        AppsInfo renamed = app("2002", "2");
        renamed.setAppName("社区好大事");
        dao.saveAppInfo(renamed);

        // 2001 was saved after 2002 yet comes first, so the page list is ordered, not returned in
        // insertion order.
        assertEquals("2001", dao.getAppInfoListByPageId("6").get(0).getId());
        assertEquals("社区好大事", dao.getAppInfoByAppID("2002").getAppName());
        // The table has no index column, so the earlier 5 was never stored and reading gives the
        // int default 0.
        assertEquals(0, dao.getAppInfoByAppID("2002").getIndex());
        assertEquals(2, dao.countNum());
        assertTrue(dao.getAppInfoListByPageId("1").isEmpty());
        Cursor cursor = app.db.getDb().rawQuery("select * from SMART_ZONE_APPS", null);
        assertEquals(-1, cursor.getColumnIndex("index"));
        cursor.close();
    }

    @Test
    public void autoKeysCountUp() {
        InfoDao dao = new InfoDao(app);
        dao.saveInfoIsReadedRecord("a");
        dao.saveInfoIsReadedRecord("b");
        assertEquals(2, dao.getInfoRecorderList().size());
        assertEquals("b", dao.getInfoRecorderList().get(1).getInfoId());
        // Consecutive saves get ids exactly one apart, and the first id is not 0.
        assertEquals(dao.getInfoRecorderList().get(0).getId() + 1, dao.getInfoRecorderList().get(1).getId());
        assertFalse(dao.getInfoRecorderList().get(0).getId() == 0);
    }

    /**
     * id and appId share one value, and every app goes to page "6", which is why page "1" comes
     * back empty.
     */
    private static AppsInfo app(String id, String sn) {
        AppsInfo info = new AppsInfo();
        info.setId(id);
        info.setAppId(id);
        info.setSn(sn);
        info.setPageId("6");
        return info;
    }
}
