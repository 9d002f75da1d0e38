package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

/**
 * 需要分享的BEAN 作为父类                                                                     <br>
 * 描述 __________________1.将分享接口中所需参数抽离---title，linkUrl，imgUrl and so on 必要时可以作为子类重写<br>
 */
abstract public class ShareBean extends BaseBean {

	/** 分享参数之标题 */
	public String getTitle() {
		// Defaults used unless a subclass overrides them; TopicBean overrides all four getters
		// with values from its fields.
		return "circle";
	}

	/** 分享参数之链接 */
	public String getLinkUrl() {
		return "http://www.baidu.com";
	}

	/** 分享参数之图片 */
	public String getImgUrl() {
		// Empty string rather than null when there is no image.
		return "";
	}

	/** 分享参数之备注 */
	public String getDesc() {
		return "test desc";
	}
	
	public ShareBean() {
	}
}
