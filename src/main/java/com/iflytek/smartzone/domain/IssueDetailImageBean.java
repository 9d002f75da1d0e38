/*
 * Holds one image's id and address; this class exposes only setters.
 */
package com.iflytek.smartzone.domain;

/**
 * 问题或回复的图片附件
 */
public class IssueDetailImageBean {
	private String id;
	private String url;//图片地址

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
