/*
 * Title, number and description row with no path or result type, and both methods return null.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class RegPersonListBean extends BaseBean {
	public String title;
	public String number;
	public String desc;
	
	public RegPersonListBean(){
		
	}
	
	/**
	 * The argument order is desc, number, title, the reverse of the field declarations, so callers
	 * must pass them in that order.
	 */
	public RegPersonListBean(String desc,String number,String title){
		 this.desc =desc;
		 this.number= number;
		 this.title= title;
	}

	@Override
	public Type getClassType() {
		return null;
	}

	@Override
	public String getPath() {
		return null;
	}
}
