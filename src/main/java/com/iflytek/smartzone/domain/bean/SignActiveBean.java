/*
 * Maps the inherited selector to one of two request paths: 0 gives "NAFC0805" for signing up and 1
 * gives "NAFC0806" for cancelling; other values give null, and getClassType is always null.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

/**
 * 活动报名bean<br>
 */
public class SignActiveBean extends BaseBean {

	public static final int WHITCH_PATH_FOR_SIGNUP = 0;
	public static final int WHITCH_PATH_FOR_CANCLE_SIGN = 1;

	@Override
	public String getPath() {
		int whitch = getWhitchPath();
		if (whitch == WHITCH_PATH_FOR_SIGNUP) {
			return "NAFC0805";
		} else if (whitch == WHITCH_PATH_FOR_CANCLE_SIGN) {
			return "NAFC0806";
		}
		return null;
	}

	@Override
	public Type getClassType() {
		return null;
	}

}
