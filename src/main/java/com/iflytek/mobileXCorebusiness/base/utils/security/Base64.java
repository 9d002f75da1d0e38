/*
 * Delegates to the platform encoder; inside this package the class name shadows
 * android.util.Base64.
 */
package com.iflytek.mobileXCorebusiness.base.utils.security;

/**
 * 标准Base64编码（带补位，不换行）
 */
public final class Base64 {

	private Base64() {
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
