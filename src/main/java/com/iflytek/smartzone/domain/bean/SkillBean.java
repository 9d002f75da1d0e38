/*
 * Holds a skill with its id and value; getPath gives "PARTY1101" only for selector 1, else null.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;
import java.util.List;

public class SkillBean extends BaseBean {
	public static final int WHICH_PATH_FOR_SKILL = 1;
	public String skill;

	public String id;

	public String value;


	@Override
	public String getPath() {
		int which = getWhitchPath();
		if (which == WHICH_PATH_FOR_SKILL) {
			return "PARTY1101";
		}
		return null;
	}

	@Override
	public Type getClassType() {
		// The type describes a List of SkillBean, not a single bean.
		return new TypeToken<List<SkillBean>>() {}.getType();
	}

}
