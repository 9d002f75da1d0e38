/*
 * Request descriptor whose inherited path selector picks one of two server paths, the friend list
 * or an invite; rows holds the parsed friend entries.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class FriendBO extends BaseBean{

	public static final int PATH_FOR_FRIEND_LIST = 0;
	public static final int PATH_FOR_INVITE = 1;

	public List<FriendBean> rows;

	@Override
	public Type getClassType() {
		// Only the friend-list selector yields a type to parse, a Gson TypeToken for
		// List<FriendBean>; the invite selector and any other value return null.
		if(getWhitchPath() == PATH_FOR_FRIEND_LIST)
			return new TypeToken<List<FriendBean>>(){}.getType();
		else if(getWhitchPath() == PATH_FOR_INVITE)
			return null;
		else 
			return null;
	}

	@Override
	public String getPath() {
		if(getWhitchPath() == PATH_FOR_FRIEND_LIST)
			return "NAFC0727";
		else if(getWhitchPath() == PATH_FOR_INVITE)
			return "NAFC0713";
		else
			return null;
	}

    @Override
	public int getTimeOut() {
		return 20000;
	}
}
