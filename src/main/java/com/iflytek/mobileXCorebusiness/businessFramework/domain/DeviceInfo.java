/*
 * Data holder for the device details sent with each request, serialized by Gson. Fields with
 * SerializedName use short JSON keys: c, dm, ov, sh and sw. The remaining fields, cpu, imei, mac,
 * os, sim and uuid, keep their field names as keys under Gson's default naming. All values,
 * including the screen sizes, are Strings, so a width of 1080 travels as "1080".
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 终端设备信息Bean
 */
public class DeviceInfo {
	@SerializedName("c")
	private String carriers		;			// 运营商
	/**
	 * This field has no SerializedName, so under Gson's default naming its JSON key is the field
	 * name, cpu.
	 */
	private String cpu				;			// CPU信息
	@SerializedName("dm")
	private String deviceModelNo	;		// 终端设备型号
	private String imei				;			// 手机串号
	private String mac				;			// 中卡卡mac地址
	private String os				;				// 中卡操作系统
	@SerializedName("ov")
	private String osVersion			;	// 操作系统版本号
	private String sim				;			// 中卡卡号
	/**
	 * The height goes under key sh and the width under sw; both are text, so callers must parse
	 * them before doing any arithmetic.
	 */
	@SerializedName("sh")
	private String screenHeight		;		// 屏幕纵向分辨率
	@SerializedName("sw")
	private String screenWidth		;		// 屏幕横向分辨率
	private String uuid				;			// 用户唯一标示信息

	public String getCPU() {
		return cpu;
	}

	public String getCarriers() {
		return carriers;
	}

	public String getDeviceModelNo() {
		return deviceModelNo;
	}

	public String getIMEI() {
		return imei;
	}

	public String getMAC() {
		return mac;
	}

	public String getOS() {
		return os;
	}

	public String getOSVersion() {
		return osVersion;
	}

	public String getSIM() {
		return sim;
	}

	public String getScreenHeight() {
		return screenHeight;
	}

	public String getScreenWidth() {
		return screenWidth;
	}

	public String getUUID() {
		return uuid;
	}

	public void setCPU(String cpu) {
		this.cpu = cpu;
	}

	public void setCarriers(String carriers) {
		this.carriers = carriers;
	}

	public void setDeviceModelNo(String deviceModel) {
		this.deviceModelNo = deviceModel;
	}

	public void setIMEI(String imei) {
		this.imei = imei;
	}

	public void setMAC(String mac) {
		this.mac = mac;
	}

	public void setOS(String os) {
		this.os = os;
	}

	public void setOSVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setSIM(String sim) {
		this.sim = sim;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}
}
