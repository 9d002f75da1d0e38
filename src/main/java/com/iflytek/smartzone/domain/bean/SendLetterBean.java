/*
 * Holds one message with its sender, receiver, time, source device and avatar strings; it names no
 * request path or parse type, as both overrides return null.
 */
package com.iflytek.smartzone.domain.bean;

import com.iflytek.smartzone.base.BaseBean;

import java.lang.reflect.Type;

public class SendLetterBean extends BaseBean {


	public String content;// 消息内容
	public String id;// 站内信主键KEY
	public String createTime;// 创建时间
	public String userFrom;// 消息发送人
	public String userTo;// 接收人
	public String remoteIp;// 发送方IP
	public String deviceSource;// 消息来源设备ID

	public String imageUrl;	// 消息发送人 头像
	public String othersImageUrl;	// 消息接受人 头像



	public SendLetterBean() {
	}

	/**
	 * Sets only content, time, sender and sender avatar; id, userTo, remoteIp, deviceSource and
	 * othersImageUrl stay null.
	 */
	public SendLetterBean(String content, String createTime, String userFrom,String imageUrl){
		this.content = content;
		this.createTime = createTime;
		this.userFrom =userFrom;
		this.imageUrl =imageUrl;
	}

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public Type getClassType() {
		return null;
	}

	/**
	 * The text leaves out both avatar fields.
	 */
	@Override
	public String toString() {
		return "SendLetterBean{" +
				"content='" + content + '\'' +
				", id='" + id + '\'' +
				", createTime='" + createTime + '\'' +
				", userFrom='" + userFrom + '\'' +
				", userTo='" + userTo + '\'' +
				", remoteIp='" + remoteIp + '\'' +
				", deviceSource='" + deviceSource + '\'' +
				'}';
	}
}
