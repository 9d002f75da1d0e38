/*
 * Holds a page of CircleBeanBO.CircleRow results plus a total row count.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class SearchCircleBean extends BaseBean {
	public static final int PATH_FOR_SEARCH_CIRCLE = 1;

	public List<CircleBeanBO.CircleRow> rows;

	public int totalRows; //总条数

	@Override
	public String getPath() {
		// getPath and getClassType test the same selector, so any value other than 1 yields null
		// for the path and the type together.
		if (getWhitchPath() == PATH_FOR_SEARCH_CIRCLE) {
			return "NAFC0906";
		}
		return null;
	}

	@Override
	public Type getClassType() {
		if (getWhitchPath() == PATH_FOR_SEARCH_CIRCLE) {
			return new TypeToken<SearchCircleBean>() {
			}.getType();
		}
		return null;
	}
}
