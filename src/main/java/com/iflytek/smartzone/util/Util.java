/*
 * Helpers for app updates: one builds a file path inside a freshly created download folder, and
 * the others build or launch an ACTION_VIEW intent that hands an APK file to the package
 * installer.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 应用更新工具：下载文件路径、安装APK
 */
public class Util {

	/**
	 * 创建下载目录，返回其中文件的路径
	 */
	public static String createSDCardDir(String dirPath, String fileName) {
		File dir = new File(dirPath);
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}

	/** 安装APK的意图 */
	public static Intent getInstallIntent(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK lets the intent start from a context that is not an Activity, such as the
		// application context used by the download notification.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** 安装APK */
	public static void installApk(String apkPath, Context context) {
		context.startActivity(getInstallIntent(apkPath));
	}
}
