/*
 * Moves a plugin's files into place and builds Plugin objects. Install first deletes whatever sits
 * at the summary's install path. It then extracts the archive for the html package or copies it as
 * a single file, returning 32768 or 33024. Host plugins need their install path to exist before
 * creation; apk plugins do not. Registering abilities loads each listed class through the host
 * class loader.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 插件安装：html插件解压到安装目录，宿主插件包复制到安装位置
 */
final class PluginInstaller {
	private static final String TAG = "PluginInstaller";
	/**
	 * Host context whose class loader creates ability classes; it also becomes the context of apk
	 * plugins.
	 */
	private Context mContext;

	PluginInstaller(Context context, PluginPool pluginPool) {
		mContext = context;
	}

	/**
	 * @return 32768 成功，33024 失败
	 */
	int handleInstallPlugin(String filePath, PluginInfo pluginInfo) {
		PluginSummary summary = pluginInfo.getPluginSummary();
		// installPath must be non-null: File rejects null with a NullPointerException, which the
		// IOException handler below does not catch.
		File target = new File(summary.getInstallPath());
		try {
			// Clears any previous install so files from an older version do not mix with the new
			// ones.
			FileManager.deleteFileFromPath(target.getPath());
			if ("com.iflytek.html".equals(summary.getPackageName())) {
				unzip(filePath, target);
			} else {
				// Creates the plugins directory on first install; without it, opening the output
				// file fails with FileNotFoundException.
				target.getParentFile().mkdirs();
				InputStream in = new FileInputStream(filePath);
				try {
					copy(in, target);
				} finally {
					in.close();
				}
			}
			return 32768;
		} catch (IOException e) {
			Logging.e(TAG, "handleInstallPlugin " + filePath, e);
			return 33024;
		}
	}

	private static void unzip(String zipPath, File dir) throws IOException {
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		try {
			// The trailing separator makes the prefix test exact: with root /x/plug, a sibling
			// path /x/plug2/a would otherwise pass startsWith.
			String root = dir.getCanonicalPath() + File.separator;
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				File file = new File(dir, entry.getName());
				// Rejects entries whose name, such as ../a, resolves outside the target directory;
				// the whole install then fails with 33024.
				if (!file.getCanonicalPath().startsWith(root)) {
					throw new IOException("bad entry " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					// ZipInputStream reads only to the end of the current entry, so copy stops
					// there and the loop moves on. copy closes only its output, never the zip
					// stream.
					copy(zip, file);
				}
			}
		} finally {
			zip.close();
		}
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			// Writes just count bytes because a read may fill the buffer only partly.
			for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
	}

	/** 删除安装失败留下的文件 */
	void deleteRomPluginCache(PluginInfo pluginInfo) {
		if (pluginInfo != null && pluginInfo.getPluginSummary() != null) {
			FileManager.deleteFileFromPath(pluginInfo.getPluginSummary().getInstallPath());
		}
	}

	/** 插件创建失败，删除已安装的插件包 */
	void deleteRomPluginLoader(PluginInfo pluginInfo) {
		// Delegates entirely, so it removes only the install path and not any downloaded file.
		deleteRomPluginCache(pluginInfo);
	}

	/** 删除下载的插件文件和已安装的插件 */
	void deleteInstallPlugin(String filePath, PluginInfo pluginInfo) {
		// Removes the source file first, then the install path; a null pluginInfo still deletes
		// the source.
		FileManager.deleteFileFromPath(filePath);
		deleteRomPluginCache(pluginInfo);
	}

	Plugin createPlugin(PluginInfo pluginInfo, PluginContextImpl pluginContext) {
		if (pluginInfo == null || pluginInfo.getPluginSummary() == null
				|| !new File(pluginInfo.getPluginSummary().getInstallPath()).exists()) {
			return null;
		}
		return new Plugin(pluginInfo, pluginContext, false);
	}

	Plugin createApkPlugin(PluginInfo pluginInfo) {
		if (pluginInfo == null || pluginInfo.getPluginSummary() == null) {
			return null;
		}
		// Apk plugins share the host context and need no installed file.
		return new Plugin(pluginInfo, mContext, true);
	}

	/**
	 * 插件启动时创建其能力类（plugin.ini 的 abilityClassPath，类在宿主中）
	 */
	IPlugin registPluginAbilities(IPlugin plugin) {
		// The list is built fresh and swapped in whole at the end. The argument must be a Plugin,
		// since setPluginAbilities is reached through a cast.
		List<IPluginAbility> abilities = new ArrayList<IPluginAbility>();
		PluginInterface pluginInterface = plugin.getPluginInfo().getPluginInterface();
		if (pluginInterface != null && !TextUtils.isEmpty(pluginInterface.getAbilityClassPath())) {
			// Example: "a.B, c.D" splits into "a.B" and " c.D", and trim removes the space before
			// loading.
			for (String className : pluginInterface.getAbilityClassPath().split(",")) {
				try {
					// newInstance needs an accessible no-argument constructor. Objects that are
					// not IPluginAbility are skipped silently, and load failures are logged and
					// skipped, so one bad name does not stop the rest.
					Object ability = mContext.getClassLoader().loadClass(className.trim()).newInstance();
					if (ability instanceof IPluginAbility) {
						abilities.add((IPluginAbility) ability);
					}
				} catch (Exception e) {
					Logging.e(TAG, "registPluginAbilities " + className, e);
				}
			}
		}
		((Plugin) plugin).setPluginAbilities(abilities);
		return plugin;
	}
}
