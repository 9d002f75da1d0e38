/*
 * Circle summary entry that also describes its own request: the inherited selector picks the mine
 * or the watch path, and both are parsed as a list of these entries.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class HomeCircleBean extends BaseBean {
	public static final int WHITCH_PATH_FOR_MINE = 0;
	public static final int WHITCH_PATH_FOR_WATCH = 1;

	public String id;
	/**
	 * imgUrl and imgUrlSquare start as empty strings rather than null, unlike the other fields, so
	 * they stay non-null unless a parse or caller sets them to null.
	 */
	public String imgUrl = "";
	public String imgUrlSquare = "";
	public String imgUrlCircular;
	public String name;
	public String userId;
	public String userName;
	public String userCount;
	public String remark;
	public String blogActivityCount;

	@Override
	public Type getClassType() {
		if(getWhitchPath() == WHITCH_PATH_FOR_MINE)
			return new TypeToken<List<HomeCircleBean>>(){}.getType();
		else if(getWhitchPath() == WHITCH_PATH_FOR_WATCH)
			return new TypeToken<List<HomeCircleBean>>(){}.getType();
		else
			return null;
	}

	@Override
	public String getPath() {
		// Selectors 0 and 1 map to different path codes; any other value yields null here, just as
		// getClassType does.
		if(getWhitchPath() == WHITCH_PATH_FOR_MINE)
			return "NAFC0702";
		else if(getWhitchPath() == WHITCH_PATH_FOR_WATCH)
			return "NAFC0701";
		else
			return null;
	}

}
