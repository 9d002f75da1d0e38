/*
 * Paged member response: the whole object, not a bare list, is the parse target, holding rows plus
 * paging counters kept as strings, under one fixed path.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class MemberRowBean extends BaseBean{
	public List<MemberBean> rows;
	public String totalPages;
	public String totalRows;
	public String currentPage;
	public String pageSize;

	@Override
	public Type getClassType() {
		return new TypeToken<MemberRowBean>(){}.getType();
	}

	@Override
	public String getPath() {
		return "NAFC0724";
	}
}
