/*
 * Person profile parsed as a single object from a fixed path; it exposes a display name that falls
 * back to the login name, an avatar decoded from Base64 into a Bitmap, and the follow state as a
 * boolean.
 */
package com.iflytek.smartzone.domain.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class PersonBean extends BaseBean{
	private String id;//id
	private String name;//姓名:昵称或者登录名
	private String loginName;//	登录名
	private String imgUrl;//	头像：存储base64格式
	private String honorInfo;//	个人简介
	private String isFollow;//（是否关注） 1：已关注，0：未关注

	
	public PersonBean() {
	}

	/**
	 * Fills in a fixed sample name and image URL along with the given follow flag; id, loginName
	 * and honorInfo stay null.
	 */
	public PersonBean(String isFollow){
		this.name = "奥巴马";
		this.isFollow = isFollow;
		this.imgUrl = "http://img5.imgtn.bdimg.com/it/u=159694920,2166605543&fm=21&gp=0.jpg";
	}
	
	@Override
	public String toString() {
		return "PersonBean{id='" + id + "', name='" + name + "', loginName='"
				+ loginName + "', imgUrl='" + imgUrl + "', honorInfo='"
				+ honorInfo + "', isFollow='" + isFollow + "'}";
	}

	@Override
	public Type getClassType() {
		return new TypeToken<PersonBean>(){}.getType();
	}

	@Override
	public String getPath() {
		return "NAFC0904";
	}
	
	/**
	 * 获取昵称
	 * @return String
	 */
	public String getName() {
		// isNotBlank treats null, empty and whitespace-only names as missing, so a name of "  "
		// falls back to loginName, which may itself be null.
		if(StringUtils.isNotBlank(this.name))
			return this.name;
		else
			return this.loginName;
	}
	
	public String getUserId() {
		return id;
	}
	
	public String getUserImgUrl() {
		return imgUrl;
	}
	
	public String getImage() {
		return this.imgUrl;
	}
	
	public Bitmap getUserIcon(){
		Bitmap bitmap = null;
		if(StringUtils.isBlank(imgUrl))
			return bitmap;
		else{
			// Only the PNG data-URI prefix is removed, and any other prefix is left in the string;
			// flag 0 is Base64.DEFAULT, which throws IllegalArgumentException on malformed input,
			// and decodeByteArray returns null when the bytes are not an image.
			String imgbase64 = imgUrl.replace("data:image/png;base64,", "");
			byte[] bytes = Base64.decode(imgbase64, 0);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			return bitmap;
		}
	}
	
	public boolean isAttention(){
		// Only the exact string "1" counts as followed; null, "0" or any other value gives false.
		return "1".equals(isFollow);
	}
}
