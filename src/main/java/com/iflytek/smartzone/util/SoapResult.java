/*
 * A plain mutable holder for a service reply: a success flag, the data text, an error code and
 * name, and the name of a page callback. Every field has a matching getter and setter, and the
 * class has no other logic.
 */
package com.iflytek.smartzone.util;

/**
 * 服务返回结果
 */
public class SoapResult {
	/** 请求是否成功 */
	private boolean flag;
	/** 返回的数据 */
	private String data;
	/** 错误码 */
	private String errorCode;
	/** 错误信息 */
	private String errorName;
	/** 页面回调方法 */
	private String jsMethod;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorName() {
		return errorName;
	}

	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}

	public String getJsMethod() {
		return jsMethod;
	}

	public void setJsMethod(String jsMethod) {
		this.jsMethod = jsMethod;
	}
}
