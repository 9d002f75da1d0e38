/*
 * Request envelope that Gson serializes with one-letter or two-letter keys. Each constructor takes
 * the business app id, the method and the parameters, and stamps a fresh serial number on the
 * request. The constructors differ only in where appId, appVersion and deviceInfo come from:
 * static configuration, a supplied Context, or explicit arguments. Apart from auth, the object is
 * fixed once built.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.iflytek.mobileXCorebusiness.businessFramework.manager.BusinessManager;
import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.component.log.analytics.IFlyAnalyticsConfig;
import com.iflytek.mobileXCorebusiness.component.log.util.AppUtil;

import java.util.UUID;

public class RequestData {
	@SerializedName("a")
	private String appId				;			// 业务平台分配给移动学习开机的验证请求ID
	@SerializedName("av")
	private String appVersion			;		// 应用的版本号
	@SerializedName("b")
	private String busiAppId			;		// 业务平台分配给具体应用的ID
	@SerializedName("d")
	private DeviceInfo deviceInfo		;	// 终端设备信息
	@SerializedName("m")
	private String method				;			// 请求的方法
	@SerializedName("p")
	private JsonObject requestParams	;		// 请求参数
	@SerializedName("sn")
	private String requestSn			;		// 请求流水号
	/**
	 * This field has no SerializedName, so under Gson's default naming it is written under the key
	 * auth.
	 */
	@Deprecated
	private String auth					;				// 登陆的凭证

	/**
	 * Only requestParams is set here, to an empty object; every other field stays null, including
	 * requestSn.
	 */
	public RequestData() {
		requestParams = new JsonObject();
	}

	/**
	 * Unlike the other constructors, this one stores requestParams as given, so passing null
	 * leaves the p field null.
	 */
	public RequestData(String businessAppId, String method, JsonObject requestParams) {
		super();
		busiAppId = businessAppId;
		appId = IFlyAnalyticsConfig.getAppId();
		// A random UUID with its hyphens removed, which gives 32 hex characters and a new value
		// for every request.
		requestSn = UUID.randomUUID().toString().replaceAll("-", "");
		this.method = method;
		this.requestParams = requestParams;
		// Reads the version code through the static IFlyAnalyticsManager.context, so that context
		// must be set before this runs. Concatenating "" turns the number into text, for example
		// 12 becomes "12".
		appVersion = AppUtil.getVersionCode(IFlyAnalyticsManager.context)+"";
		deviceInfo = BusinessManager.getInstance().getDeviceInfo();
	}

	public RequestData(String businessAppId, String method, JsonObject requestParams, String auth) {
		super();
		busiAppId = businessAppId;
		requestSn = UUID.randomUUID().toString().replaceAll("-", "");
		this.method = method;
		// A null argument is replaced with an empty JsonObject, so the p field is always an object
		// and never null.
		if (null!=requestParams)
			this.requestParams = requestParams;
		else
			this.requestParams = new JsonObject();

		appId = IFlyAnalyticsConfig.getAppId();
		appVersion = AppUtil.getVersionCode(IFlyAnalyticsManager.context)+"";
		deviceInfo = BusinessManager.getInstance().getDeviceInfo();
		this.auth = auth;
	}
	

	/**
	 * Does the same lookups as the previous constructor, but reads appId, the version and the
	 * device info from the given context rather than from static state.
	 */
	public RequestData(String businessAppId, String method, JsonObject requestParams, String auth, Context context) {
		super();
		busiAppId = businessAppId;
		requestSn = UUID.randomUUID().toString().replaceAll("-", "");
		this.method = method;
		if (null!=requestParams)
			this.requestParams = requestParams;
		else
			this.requestParams = new JsonObject();

		appId = IFlyAnalyticsConfig.getAppId(context);
		appVersion = AppUtil.getVersionCode(context)+"";
		deviceInfo = BusinessManager.getInstance().getDeviceInfo(context);
		this.auth = auth;
	}
	
	/**
	 * Performs no lookups: appId, appVersion and deviceInfo are taken as given, and each may be
	 * null.
	 */
	public RequestData(String businessAppId, String method, JsonObject requestParams, String appId, String appVersion, DeviceInfo deviceInfo,String auth) {
		super();
		busiAppId = businessAppId;
		requestSn = UUID.randomUUID().toString().replaceAll("-", "");
		this.method = method;
		if (null!=requestParams)
			this.requestParams = requestParams;
		else
			this.requestParams = new JsonObject();

		this.appId = appId;
		this.appVersion = appVersion;
		this.deviceInfo = deviceInfo;
		
		this.auth = auth;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAuth() {
		return auth;
	}
	
	public String getBusinessAppId() {
		return busiAppId;
	}
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	public String getMethod() {
		return method;
	}
	public JsonObject getRequestParams() {
		return requestParams;
	}
	public String getRequestSn() {
		return requestSn;
	}

	/**
	 * This is the only setter, so auth is the only field that can change after construction.
	 */
	public void setAuth(String auth) {
		this.auth = auth;
	}
}
