/*
 * Data holder for a business platform reply that Gson fills from the short keys s, m, ec, em and
 * r. Every field, including the status and the result payload, is a String, so callers must
 * interpret the status text and parse the result themselves.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 业务平台返回值
 */
public class ResponseData {
	@SerializedName("s")
	private String status 		;// 请求的结果（是否成功）
	@SerializedName("m")
	private String method 		;
	@SerializedName("ec")
	private String errCode		;// 错误码
	@SerializedName("em")
	private String errMsg 		;	// 错误信息
	@SerializedName("r")
	private String result		;

	public ResponseData() {
	}

	/**
	 * Sets only the status and the method; errCode, errMsg and result stay null.
	 */
	public ResponseData(String status, String method) {
		super();
		this.status = status;
		this.method = method;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getMethod() {
		return method;
	}

	public String getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
}
