/*
 * Wraps one page of TopicBean rows with page size, current page, total pages and total rows; the
 * inherited selector chooses both the request path and the parse type.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

/** 
 * 首页新鲜事、热门话题、关注页面列表bean对象
 */
public class TopicRowBean extends BaseBean {
	public static final int WHITCH_PATH_FOR_HOT = 0;
	public static final int WHITCH_PATH_FOR_PERSON_LIST = 1;
	public static final int WHITCH_PATH_FOR_MY_PUBLISH = 2;

	
	public List<TopicBean> rows;//返回的集合数据
	
	/** 每页显示的记录数 */
	public int pageSize;
	
	/** 当前页码 */
	public int currentPage;
	
	/** 总页数 */
	public int totalPages;
	
	/**
	 * 总条数
	 */
	public int totalRows;

	/**
	 * 返回请求地址
	 */
	@Override
	public String getPath() {
		// Selectors 1 and 2 share the path "NAFC0903", 0 gives "NAFC0703", and any other value
		// gives null.
		int which = getWhitchPath();
		if (which == WHITCH_PATH_FOR_HOT) {
			return "NAFC0703";
		} else if(which == WHITCH_PATH_FOR_PERSON_LIST) {
			return "NAFC0903";
		} else if (which == WHITCH_PATH_FOR_MY_PUBLISH) {
			return "NAFC0903";
		}
		return null;
	}

	@Override
	public Type getClassType() {
		int which = getWhitchPath();
		// The same three selectors get TopicRowBean's type; any other gets null, matching getPath.
		if (which == WHITCH_PATH_FOR_HOT || 
				which == WHITCH_PATH_FOR_PERSON_LIST ||
				which == WHITCH_PATH_FOR_MY_PUBLISH) {
			return new TypeToken<TopicRowBean>() {}.getType();
		}
		return null;
	}
	
}
