/*
 * String checks that accept null.
 */
package com.iflytek.android.framework.util;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或只有空白 */
	public static boolean isBlank(String str) {
		// trim removes only characters up to U+0020, so a string of spaces and tabs is blank but a
		// non-breaking space is not.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** null 或长度为 0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 是否相等，两者都为 null 也算相等 */
	public static boolean isEquals(String actual, String expected) {
		return actual == null ? expected == null : actual.equals(expected);
	}
}
