/*
 * Persists AppsInfo records in SMART_ZONE_APPS through the application's shared DbHelper, mixing
 * raw SQL for counting and deleting with the helper's condition-string queries for reads. Most
 * list reads sort by sn, and the store searches add isInStore='1'. Both save methods choose insert
 * or update by first looking the row up by its id, so the caller must fill id before saving.
 */
package com.iflytek.smartzone.dao;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.AppsInfo;

import java.util.ArrayList;
import java.util.List;

public class AppsDao {
	DbHelper db;
	private BaseBusApplication ap;

	public AppsDao(Context ctx) {
		// The Context must belong to an app whose Application object is an SZApplication, or this
		// cast throws ClassCastException.
		db = ((SZApplication) ctx.getApplicationContext()).db;
		db.checkOrCreateTable(AppsInfo.class);
	}

	/**
	 * 应用数量
	 * 
	 * @return
	 */
	public int countNum() {
		// count(*) always yields exactly one row, so an empty table gives 0; the cursor is closed
		// before returning.
		Cursor cursor = db.getDb().rawQuery(
				"select count(*) from SMART_ZONE_APPS ", null);
		Integer count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 清空应用列表
	 * 
	 * @return
	 */
	public boolean deleteAppInfo() {
		Boolean res;
		try {
			// Any exception is swallowed and reported as false, so callers must check the result
			// rather than expect an exception.
			db.getDb().execSQL("delete from SMART_ZONE_APPS ");
			res = true;
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	/**
	 * 删除指定ID的应用记录
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteAppInfoByID(String id) {
		Boolean res;
		try {
			db.getDb().execSQL(
					"delete from SMART_ZONE_APPS where id = ?", new Object[] { id });
			res = true;
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	/**
	 * 获取所有的应用信息
	 * 
	 * @return
	 */
	public List<AppsInfo> getAllAppInfo() {
		String sql = "1 = 1 order by sn asc";
		List<AppsInfo> res = db.queryList(AppsInfo.class, sql);
		return res;
	}

	/**
	 * 根据APP编号获取对应的模块列表
	 * 
	 * @param appCode
	 * @return
	 */
	public List<AppsInfo> getAppInfoByAppCode(String appCode) {
		StringBuffer sql = new StringBuffer();
		List<AppsInfo> res = new ArrayList<AppsInfo>();
		sql.append(":appCode = ? order by sn asc");
		res = db.queryList(AppsInfo.class, sql.toString(), appCode);
		return res;
	}

	/**
	 * 获取应用详情
	 * 
	 * @param appId
	 * @return
	 */
	public AppsInfo getAppInfoByAppID(String appId) {
		String sql = ":appId = ?";
		return db.queryFrist(AppsInfo.class, sql, appId);
	}

	/**
	 * 根据应用名称获取商店中的应用列表
	 * 
	 * @param appName
	 * @return
	 */
	public List<AppsInfo> getAppInfoByAppName(String appName) {
		StringBuffer sql = new StringBuffer();

		if (!StringUtils.isBlank(appName)) {
			// A blank or null name drops the name condition and returns every in-store app ordered
			// by sn.
			sql.append(":appName = ? and isInStore='1' order by sn asc");
		} else {
			sql.append("1=1 and isInStore='1' order by sn asc");
		}

		return db.queryList(AppsInfo.class, sql.toString(), appName);
	}

	/**
	 * 根据卡片ID获取商店中的应用列表
	 * 
	 * @param cardId
	 * @return
	 */
	public List<AppsInfo> getAppInfoByCardId(String cardId) {
		StringBuffer sql = new StringBuffer();

		if (!StringUtils.isBlank(cardId)) {
			// Same fallback as the name search: a blank cardId returns all in-store apps.
			sql.append(":cardId = ? and isInStore='1' order by sn asc");
		} else {
			sql.append("1=1 and isInStore='1' order by sn asc");
		}

		return db.queryList(AppsInfo.class, sql.toString(), cardId);
	}

	/**
	 * 根据ID获取应用详情
	 * 
	 * @param id
	 * @return
	 */
	public AppsInfo getAppInfoByID(String id) {
		String sql = ":id = ?";
		return db.queryFrist(AppsInfo.class, sql, id);
	}

	/**
	 * 根据包名获取应用详情
	 * 
	 * @param packageName
	 * @return
	 */
	public AppsInfo getAppInfoByPackageName(String packageName) {
		String sql = ":appPackage = ?";
		return db.queryFrist(AppsInfo.class, sql, packageName);
	}

	/**
	 * installType picks one fixed filter: "1" or "0" match isInstall, "NATIVE" and "home" match
	 * appType, "class" takes non-NATIVE rows whose isInstall is 'true', and any other value, null
	 * included, lists everything except NATIVE and HTML types. Matching is case-sensitive, so
	 * "native" falls to the last branch.
	 */
	public List<AppsInfo> getAppInfoList(String installType) {

		String sql = null;

		// 是否安装
		if ("1".equals(installType)) {
			sql = "isInstall ='1' order by sn";
		} else if ("0".equals(installType)) {
			sql = "isInstall ='0' order by sn";
		}
		// 应用类型
		else if ("NATIVE".equals(installType)) {
			sql = "appType='NATIVE' order by sn";
		} else if ("home".equals(installType)) {
			sql = "appType='home' order by sn";
		}

		else if ("class".equals(installType)) {
			sql = "appType<>'NATIVE' and isInstall='true' order by sn";
		} 
		
		else {
			sql = "1=1 and appType<>'NATIVE' and  appType<>'HTML' order by sn";
		}

		return db.queryList(AppsInfo.class, sql);
	}

	/**
	 * 根据页面ID获取应用列表
	 * 
	 * @param pageId
	 * @return
	 */
	public List<AppsInfo> getAppInfoListByPageId(String pageId) {
		return db.queryList(AppsInfo.class, ":pageId = ? order by sn asc",
				pageId);
	}

	/**
	 * 保存应用信息
	 * 
	 * @param info
	 * @return
	 */
	public String saveAppInfo(AppsInfo info) {

		// No id reset here: the caller-supplied id is both the lookup key and the stored key.
		if (getAppInfoByID(info.getId()) == null) {
			db.save(info);
		} else {
			db.update(info);
		}
		return info.getId();
	}

	/**
	 * 保存应用信息
	 * 
	 * @param info
	 * @return
	 */
	public String saveOrUpdateAppInfo(AppsInfo info) {
		AppsInfo dbAppInfo = getAppInfoByID(info.getId());
		if (dbAppInfo == null) {
			db.save(info);
		} else {
			// An existing row is overwritten only when its stored appInstallType is "1"; otherwise
			// the new data is dropped, yet the id is still returned.
			if ("1".equals(dbAppInfo.getAppInstallType())) {
				db.update(info);
			}
		}

		return info.getId();
	}

}
