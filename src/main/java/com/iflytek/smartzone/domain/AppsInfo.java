/*
 * Holds one application entry and maps it to the SMART_ZONE_APPS table through the framework's
 * Entity and Column annotations, so the same object serves as a database row and as the value
 * passed around in memory. Every persisted field is a String keyed by id, and index is the only
 * field left out of the table. Some fields start as empty strings or "0", so their getters return
 * a value before any setter runs; the others start as null.
 */
package com.iflytek.smartzone.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;
import com.iflytek.android.framework.db.NoColumn;

/**
 * 应用信息
 * 
 */
@Entity(table = "SMART_ZONE_APPS")
public class AppsInfo {

	/**
	 * Primary key of the row. It is declared with pk but without the auto flag, so, unlike the
	 * Long keys of the read-marker entities, it is a String value supplied by whoever fills the
	 * object.
	 */
	@Column(pk = true)
	private String id;
	/** S_func表id **/
	@Column
	private String appId;
	@Column
	private String sn;
	@Column
	private String appName;
	@Column
	private String appImg; // 应用图标
	@Column
	private String appIcon;// 应用icon
	@Column
	private String appType;// 应用类型 1系统应用 2网站应用 3第三方应用 4市民应用
	@Column
	private String appVersionCode;
	@Column
	private String appVersionName;
	@Column
	private String appPackage;
	/**
	 * Starts as an empty string rather than null, as do startActivity, appImgBg, appInstallType
	 * and appCode. A setter called with null still overwrites that default.
	 */
	@Column
	private String installPackage = "";
	@Column
	private String description;// 应用描述
    @Column
    private String pageId;// 应用所属gridview 来源进入页
	/**
	 * Marked NoColumn, so this position lives only in memory: it is not stored in SMART_ZONE_APPS
	 * and starts at 0 on every new instance.
	 */
	@NoColumn
	private int index = 0;
	@Column
	private String appDLUrl;// 应用下载地址
	@Column
	private String startActivity = "";
	@Column
	private String appImgBg = "";// 应用图标背景
	@Column
	private String appInstallType = "";// 应用运行类型 0原生 1web
	@Column
	private String appCode = "";// 应用id
	/**
	 * Download state is a string code that starts at "0" on each new instance, so compare it with
	 * string equality, not as a number.
	 */
	@Column
	private String downloadState = "0";// 应用下载状态

	public String getAppCode() {
		return appCode;
	}

	public String getAppDLUrl() {
		return appDLUrl;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppImg() {
		return appImg;
	}

	public String getAppImgBg() {
		return appImgBg;
	}

	public String getAppInstallType() {
		return appInstallType;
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

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadState() {
		return downloadState;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getInstallPackage() {
		return installPackage;
	}

	public String getPageId() {
		return pageId;
	}

	public String getSn() {
		return sn;
	}

	public String getStartActivity() {
		return startActivity;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setAppDLUrl(String appDLUrl) {
		this.appDLUrl = appDLUrl;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppImg(String appImg) {
		this.appImg = appImg;
	}

	public void setAppImgBg(String appImgBg) {
		this.appImgBg = appImgBg;
	}

	public void setAppInstallType(String appInstallType) {
		this.appInstallType = appInstallType;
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

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setInstallPackage(String installPackage) {
		this.installPackage = installPackage;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setStartActivity(String startActivity) {
		this.startActivity = startActivity;
	}

}
