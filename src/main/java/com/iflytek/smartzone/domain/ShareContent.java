/*
 * Bundles the title, title link, image address and text of one share. All four are fixed in the
 * constructor and can only be read afterwards through the getters.
 */
package com.iflytek.smartzone.domain;

/**
 * 分享内容
 */
public class ShareContent {
	private String title;//标题
	private String titleUrl;//标题链接
	private String imgUrl;//图片地址
	private String content;//文字内容

	public ShareContent(String title, String titleUrl, String imgUrl, String content) {
		this.title = title;
		this.titleUrl = titleUrl;
		this.imgUrl = imgUrl;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getContent() {
		return content;
	}
}
