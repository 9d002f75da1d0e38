/*
 * Copies a plugin APK into the app cache directory and installs it from that copy. Install type
 * "1" reads the APK from assets and "2" reads it from the plugin file directory. Any other type
 * does nothing, and any exception only logs an error.
 */
package com.iflytek.smartzone.util;

import android.util.Log;

import com.plugin.core.manager.PluginManagerHelper;
import com.plugin.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 安装插件apk的线程
 */
class InstallRunnable implements Runnable{
	final FrameUtil frameUtil;
	
	InstallRunnable(FrameUtil frameUtil){
		this.frameUtil = frameUtil;
	}
	 
	@Override
	public void run() {
		try{
			if("1".equals(frameUtil.appsInfo.getAppInstallType())){
				//从assets文件夹下安装
				String newst = frameUtil.context.getCacheDir().getAbsolutePath() + "/" + frameUtil.appsInfo.getInstallPackage();
				// This check returns before any copy if the package name's resolved path leaves
				// the cache directory, as "../x.apk" would.
				if(!isInside(frameUtil.context.getCacheDir(), new File(newst))){
					return;
				}
				InputStream inputStreams = frameUtil.context.getAssets().open(frameUtil.appsInfo.getInstallPackage()); 
				boolean flag = FileUtil.copyFile(inputStreams, newst);
				// Installation runs only when copyFile reports success.
				if(flag){
					PluginManagerHelper.installPlugin(newst);
				}
			}else if("2".equals(frameUtil.appsInfo.getAppInstallType())){
				String pluginDir = CommUtil.getPluginFilePath(frameUtil.context);
				String pluginPath = pluginDir+ frameUtil.appsInfo.getInstallPackage();
				File apkFile = new File(pluginPath);
				if(!isInside(new File(pluginDir), apkFile)){
					return;
				}
				//插件不存在
				if(null == apkFile || !apkFile.exists()){
					return;
				}
				//安装路径
				String newst = frameUtil.context.getCacheDir().getAbsolutePath() + "/" + frameUtil.appsInfo.getInstallPackage();
				if(!isInside(frameUtil.context.getCacheDir(), new File(newst))){
					return;
				}
				boolean flag = FileUtil.copyFile(pluginPath, newst);
				if(flag){
					PluginManagerHelper.installPlugin(newst);
				}
			}
		}catch(Exception e){
			Log.e(FrameUtil.TAG, "安装apk包出错");
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks; the added separator keeps a sibling such as
	 * "cache2" from matching base "cache".
	 */
	private static boolean isInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}

}
