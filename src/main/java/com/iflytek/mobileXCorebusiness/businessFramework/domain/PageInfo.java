/*
 * Plain data holder for one page record, mapped to the MOBILE_PAGE table with pageId as the
 * primary key. All columns are Strings, and each unset column stays null.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 业务平台中page的Bean
 */
@Entity(table="MOBILE_PAGE")
public class PageInfo {
	/**
	 * Primary key. CardInfo objects hold a pageId of the same form.
	 */
	@Column(pk=true)
	private String	pageId;
	@Column
	private String pageJson;
	@Column
	private String pageName;

	@Column
	private String pageUrl;

	@Column
	private String pageVersion;
	public String getPageId() {
		return pageId;
	}

	public String getPageName() {
		return pageName;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getPageVersion() {
		return pageVersion;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setPageVersion(String pageVersion) {
		this.pageVersion = pageVersion;
	}

}
