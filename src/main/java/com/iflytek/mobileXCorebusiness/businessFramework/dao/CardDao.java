/*
 * Holds the shared DbHelper and makes sure the CardInfo table exists as soon as the DAO is
 * constructed.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;

/**
 * 业务平台card（MOBILE_CARD）的DAO
 */
public class CardDao {
	private DbHelper db;

	public CardDao(DbHelper db) {
		this.db = db;
		db.checkOrCreateTable(CardInfo.class);
	}
}
