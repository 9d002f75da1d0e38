/*
 * Deletes paths recursively and checks whether they exist; a null or empty path counts as absent.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件管理
 */
public final class FileManager {

	private FileManager() {
	}

	/**
	 * 删除文件或文件夹（含其中所有文件）
	 * @param path
	 * @return 删除后该路径不再存在时返回true
	 */
	public static boolean deleteFileFromPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		deleteFile(file);
		// Success is judged by the path no longer existing, because the result of each individual
		// delete is ignored.
		return !file.exists();
	}

	private static void deleteFile(File file) {
		// listFiles returns null for a plain file or an unreadable directory, so recursion stops
		// there and delete is tried directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * 判断文件或文件夹是否存在
	 */
	public static boolean checkFileExist(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}
}
