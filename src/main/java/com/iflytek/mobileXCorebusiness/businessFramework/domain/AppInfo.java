/*
 * Plain data holder for one app record, mapped to the MOBILE_APP table through the framework's
 * Entity and Column annotations, with id as the primary key. Every field is a String, including
 * the flags isInstall, isInStore and isNew and the sort value, so callers must parse or compare
 * them as text. No defaults are set, so a field that was never assigned stays null. The getters
 * and setters only read and write fields, with no checks.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 业务平台中APP的Bean
 */
@Entity(table="MOBILE_APP")
public class AppInfo {
	/**
	 * Primary key of the table. The separate appId field is an ordinary column and carries no
	 * uniqueness rule here.
	 */
	@Column(pk=true)
	private String id;
	@Column
	private String appId;
	@Column
	private String appDLUrl;
	@Column
	private String appImg;
	@Column
	private String appName;
	/**
	 * This flag and the isInStore and isNew flags are stored as text, not boolean, so their values
	 * are whatever strings the data source supplies.
	 */
	@Column
	private String isInstall;
	@Column
	private String appPackage;
	@Column
	private String appType;
	@Column
	private String appUrl;
	@Column
	private String appVersion;
	@Column
	private String description;
	@Column
	private String isInStore;
	@Column
	private String isNew;
	@Column
	private String resName;
	/**
	 * This is held as a String, so an ordering done on it as text puts "10" before "9"; parse it
	 * to a number first if numeric order is wanted.
	 */
	@Column
	private String sort;
	@Column
	private String updataTime;
	
	
	public String getAppDLUrl() {
		return appDLUrl;
	}
	public String getAppId() {
		return appId;
	}
	public String getAppImg() {
		return appImg;
	}
	public String getAppName() {
		return appName;
	}
	public String getAppPackage() {
		return appPackage;
	}
	public String getAppType() {
		return appType;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public String getDescription() {
		return description;
	}
	public String getId() {
		return id;
	}
	public String getIsInStore() {
		return isInStore;
	}
	public String getIsInstall() {
		return isInstall;
	}
	public String getIsNew() {
		return isNew;
	}
	public String getResName() {
		return resName;
	}
	public String getSort() {
		return sort;
	}
	public String getUpdataTime() {
		return updataTime;
	}
	public void setAppDLUrl(String appDLUrl) {
		this.appDLUrl = appDLUrl;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setAppImg(String appImg) {
		this.appImg = appImg;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsInStore(String isInStore) {
		this.isInStore = isInStore;
	}
	public void setIsInstall(String isInstall) {
		this.isInstall = isInstall;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}
	
}
