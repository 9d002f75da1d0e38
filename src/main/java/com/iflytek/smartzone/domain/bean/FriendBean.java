/*
 * A single friend entry as carried in FriendBO.rows; it names no path or result type, and
 * isChecked holds local selection state rather than server data.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class FriendBean extends BaseBean{
	public String userId;
	public String name;
	public String isJoin;
	public String imgUrl;
	public String sortLetters;
	public boolean isChecked;

	@Override
	public Type getClassType() {
		return null;
	}

	@Override
	public String getPath() {
		return null;
	}
}
