package com.iflytek.traffic.utils;

/**
 * 系统常量
 */
public class SysCode {
	/** POST 请求 */
	public static final int REQUEST_POST = 1;
}
