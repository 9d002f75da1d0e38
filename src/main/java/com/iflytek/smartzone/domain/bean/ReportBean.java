/*
 * Carries a message string; getPath gives "PARTY1002" only when the inherited selector equals
 * WHICH_PATH_FOR_REPORT (1) and null otherwise, while getClassType always returns ReportBean's
 * type.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class ReportBean extends BaseBean {
	public static final int WHICH_PATH_FOR_REPORT = 1;
	
	public String msg;// 上传信息

	@Override
	public String getPath() {
		int which = getWhitchPath();
		if (which == WHICH_PATH_FOR_REPORT) {
			return "PARTY1002";
		}
		return null;
	}

	@Override
	public Type getClassType() {
		return new TypeToken<ReportBean>() {}.getType();
	}

}
