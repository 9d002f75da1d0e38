/*
 * Plain data holder for one card record, mapped to the MOBILE_CARD table with cardId as the
 * primary key. Most fields are String columns, including the card's html, css, js and data
 * content, its flags and its sort value. The one exception is appList, which is excluded from the
 * table and only lives in memory on the object.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;
import com.iflytek.android.framework.db.NoColumn;

import java.util.List;

/**
 * 业务平台中card的Bean
 */
@Entity(table="MOBILE_CARD")
public class CardInfo {
	/**
	 * Primary key. Two cards saved with the same cardId share one key in the table.
	 */
	@Column(pk=true)
	private String cardId;
	/** 用户是否已经添加该模板 */
	@Column
	private String isAdd;
	@Column
	private String cardImg;
	@Column
	private String cardName;
	@Column
	private String cardSort;
	@Column
	private String cardTempl;
	@Column
	private String cardType;
	/** 是否可由用户配置 */
	@Column
	private String isUserConfigure;
	/**
	 * Marked NoColumn, so it is not written to or read from the table; a card loaded from storage
	 * has a null list until setAppList is called.
	 */
	@NoColumn
	private List<AppInfo> appList;
	/**
	 * A text column that is stored separately from appList; nothing here keeps the two in step.
	 */
	@Column
	private String list;
	@Column
	private String css;
	@Column
	private String data;
	@Column
	private String html;
	@Column
	private String js;
	/**
	 * Holds the same kind of key as PageInfo's primary key, but no link between the tables is
	 * enforced here.
	 */
	@Column
	private String pageId;
	
	public List<AppInfo> getAppList() {
		return appList;
	}
	public String getCardId() {
		return cardId;
	}
	public String getCardImg() {
		return cardImg;
	}
	public String getCardName() {
		return cardName;
	}
	public String getCardSort() {
		return cardSort;
	}
	public String getCardTempl() {
		return cardTempl;
	}
	public String getCardType() {
		return cardType;
	}
	public String getCss() {
		return css;
	}
	public String getData() {
		return data;
	}
	public String getHtml() {
		return html;
	}
	public String getIsAdd() {
		return isAdd;
	}
	public String getIsUserConfigure() {
		return isUserConfigure;
	}
	public String getJs() {
		return js;
	}
	public String getList() {
		return list;
	}
	public void setAppList(List<AppInfo> appList) {
		this.appList = appList;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setCardSort(String cardSort) {
		this.cardSort = cardSort;
	}
	public void setCardTempl(String cardTempl) {
		this.cardTempl = cardTempl;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public void setCss(String css) {
		this.css = css;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}
	public void setIsUserConfigure(String isUserConfigure) {
		this.isUserConfigure = isUserConfigure;
	}
	public void setJs(String js) {
		this.js = js;
	}
	public void setList(String list) {
		this.list = list;
	}
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	
}
