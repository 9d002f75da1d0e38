/*
 * Member entry with a follow flag and counters; the selector picks the remove or transfer path,
 * while getClassType returns null for every selector, so neither request names a result type.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class MemberBean extends BaseBean{
	public static final int WHITCH_PATH_FOR_REMOVE = 0;
	public static final int WHITCH_PATH_FOR_TRANSFER = 1;

	public String id;
	public String name;
	public String imgUrl;
	public String isFollow;
	public String labCount;//创建中
	public String createdLabCount;//创建完成
	public String blogCount;//通知契约

	@Override
	public Type getClassType() {
		if(getWhitchPath() == WHITCH_PATH_FOR_REMOVE)
			return null;
		else if(getWhitchPath() == WHITCH_PATH_FOR_TRANSFER)
			return null;
		else
			return null;
	}

	@Override
	public String getPath() {
		// Values other than 0 and 1 give a null path.
		if(getWhitchPath() == WHITCH_PATH_FOR_REMOVE)
			return "NAFC0723";
		else if(getWhitchPath() == WHITCH_PATH_FOR_TRANSFER)
			return "NAFC0722";
		else
			return null;
	}

}
