/*
 * Extends TopicBean for the detail request, always using path "NAFC0810" and its own type for
 * parsing, and takes its share image from imgUrls instead of img.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 话题详情bean类
 */
public class TopicDetailBean extends TopicBean {
	/** 图片列表 ,分隔*/
	private String imgUrls = "";

	public TopicDetailBean() {
	}
	
	@Override
	public String getImgUrl() {
		// For "x.jpg,y.jpg" this returns "x.jpg"; an empty imgUrls splits into one empty element
		// and so returns "".
		if (imgUrls != null) {
			String[] result = imgUrls.split(",");
			if (result != null && result.length != 0) {
				return result[0];
			}
		}
		return "";
	}
	
	@Override
	public String getPath() {
		return "NAFC0810";
	}


	@Override
	public Type getClassType() {
		return new TypeToken<TopicDetailBean>() {}.getType();
	}

	@Override
	public String toString() {
		return "TopicDetailBean{" +
				"id='" + id + '\'' +
				", linkUrl='" + linkUrl + '\'' +
				", createUserId='" + createUserId + '\'' +
				", type='" + type + '\'' +
				", content='" + content + '\'' +
				", signCount='" + signCount + '\'' +
				", isPrise='" + isPrise + '\'' +
				", priseCount=" + praiseCount +
				'}';
	}
}
