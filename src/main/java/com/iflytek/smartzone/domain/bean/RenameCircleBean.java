/*
 * Holds one circle's fields as public strings; getPath and getClassType both return null, so this
 * bean names no request path or parse type of its own.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class RenameCircleBean extends BaseBean {
	public String id;
	public String name;
	public String remark;
	public String imgUrl;
	public String imgUrlSquare;
	public String imgUrlCircular;
	
	public String modifyTime;
	public String isJoin;
	public String userCount;

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public Type getClassType() {
		return null;
	}
	
}
