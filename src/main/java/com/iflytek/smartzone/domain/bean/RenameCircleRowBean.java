/*
 * Wraps one page of RenameCircleBean rows with their total count, and always names the path
 * "NAFC0718" and its own type for parsing.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class RenameCircleRowBean extends BaseBean {
	public int totalRows; //总条数
	
	public List<RenameCircleBean> rows;

	@Override
	public String getPath() {
		return "NAFC0718";
	}

	@Override
	public Type getClassType() {
		return new TypeToken<RenameCircleRowBean>() {}.getType();
	}
}
