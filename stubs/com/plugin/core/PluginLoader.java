package com.plugin.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.plugin.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Replacement for the plugin framework's loader, com.plugin.core.PluginLoader (the decompiled app's
 * com.plugin.core.m), with the maker's copy and install calls. It keeps the installed plugin packages in its own
 * folder, files/installed_plugins/{package}.apk, and a record (preferences "plugin_loader") of package → version
 * ("versionName_versionCode"); every question is answered from that record. An install or a removal is announced
 * with the broadcast com.plugin.core.action_plugin_changed (extras id = package, version (none on removal),
 * type = "install" / "remove").
 * Stays a stand-in: no plugin class or resource is loaded; what a plugin starts (its activities) is not rebuilt,
 * and the base context wrapper only wraps.
 */
public class PluginLoader {

	public static final String ACTION_PLUGIN_CHANGED = "com.plugin.core.action_plugin_changed";

	private static final String RECORD = "plugin_loader";
	/** 宿主下载插件包的目录（CommUtil.getPluginFilePath） */
	private static final String HOST_PLUGIN_DIR = "plugin";

	private static Application application;

	/**
	 * 在 Application.attachBaseContext 中调用：用一层 ContextWrapper 包住 Application 的 base context
	 */
	public static synchronized void initLoader(Application app) {
		application = app;
		try {
			Field base = ContextWrapper.class.getDeclaredField("mBase");
			base.setAccessible(true);
			base.set(app, new ContextWrapper((Context) base.get(app)));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("can't wrap the base context", e);
		}
	}

	/** 该版本的插件是否已安装 */
	public static boolean isInstalled(String packageName, String version) {
		return version != null && version.equals(record().getString(packageName, null))
				&& installedFile(packageName).exists();
	}

	/**
	 * 把插件包 apkName 复制到安装目录：宿主插件目录中下载的包优先，其次是宿主 assets 中自带的包
	 */
	public static boolean copyPlugin(Context context, Application app, String packageName, String apkName) {
		File dest = installedFile(packageName);
		File source = new File(new File(app.getFilesDir(), HOST_PLUGIN_DIR), apkName);
		if (source.exists()) {
			return FileUtil.copyFile(source.getAbsolutePath(), dest.getAbsolutePath());
		}
		try {
			InputStream in = context.getAssets().open(apkName);
			return FileUtil.copyFile(in, dest.getAbsolutePath());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 安装已复制的插件包：记下包名与版本，然后广播插件变更
	 */
	public static boolean installPlugin(Application app, String apkName, String appName, String versionName,
			String versionCode, String packageName, String startActivity) {
		if (!installedFile(packageName).exists()) {
			return false;
		}
		install(packageName, versionName + "_" + versionCode);
		return true;
	}

	/**
	 * 安装插件包文件（PluginManagerHelper.installPlugin）：包名和版本取自包里的清单
	 */
	public static boolean installPackage(String srcFile) {
		PackageInfo info = application.getPackageManager().getPackageArchiveInfo(srcFile, 0);
		if (info == null) {
			return false;
		}
		if (!FileUtil.copyFile(srcFile, installedFile(info.packageName).getAbsolutePath())) {
			return false;
		}
		install(info.packageName, info.versionName + "_" + info.versionCode);
		return true;
	}

	/** 删除一个插件（PluginManagerHelper.remove） */
	public static void removePlugin(String packageName) {
		installedFile(packageName).delete();
		record().edit().remove(packageName).commit();
		notifyChanged(packageName, null, "remove");
	}

	/** 删除全部插件（PluginManagerHelper.removeAll） */
	public static void removeAllPlugins() {
		for (String packageName : new ArrayList<String>(record().getAll().keySet())) {
			removePlugin(packageName);
		}
	}

	private static void install(String packageName, String version) {
		record().edit().putString(packageName, version).commit();
		notifyChanged(packageName, version, "install");
	}

	private static File installedFile(String packageName) {
		File dir = new File(application.getFilesDir(), "installed_plugins");
		dir.mkdirs();
		return new File(dir, packageName + ".apk");
	}

	private static SharedPreferences record() {
		return application.getSharedPreferences(RECORD, Context.MODE_PRIVATE);
	}

	private static void notifyChanged(String packageName, String version, String type) {
		Intent intent = new Intent(ACTION_PLUGIN_CHANGED);
		intent.setPackage(application.getPackageName());
		intent.putExtra("id", packageName);
		intent.putExtra("version", version);
		intent.putExtra("type", type);
		application.sendBroadcast(intent);
	}
}
