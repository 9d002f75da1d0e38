/*
 * Keeps plugin data in three places: the shared PluginPool map of loaded Plugin objects, a PLUGIN
 * table in plugin.db for installed records, and plugin.ini files read from packages or extracted
 * html directories. It also finds apk plugins as apps that expose a service for the remote action.
 * Cache methods key everything by plugin id. setPluginState writes the state to both the object
 * and the table, except state 2, whose row deletePluginCache removes. Database and PackageManager
 * queries run synchronously on the calling thread.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 插件加载：插件缓存、数据库中的插件记录、插件信息（plugin.ini）和已安装的apk插件。
 * plugin.ini 为 key=value 文本：id、version（整数）、packageName、entryType、skinClassPath、abilityClassPath
 */
final class PluginLoader {
	private static final String TAG = "PluginLoader";
	private static final String ACTION_REMOTE = "com.iflytek.framework.action.remote";
	private static final String TABLE = "PLUGIN";
	private Context mContext;
	private PluginPool mPluginPool;
	/**
	 * Opened in the constructor and used by every record method.
	 */
	private SQLiteDatabase mDb;

	PluginLoader(Context context, PluginPool pluginPool) {
		mContext = context;
		mPluginPool = pluginPool;
		// Creates plugin.db in the app's private database directory on first use. The table is
		// created only if absent, so existing rows survive restarts.
		mDb = context.openOrCreateDatabase("plugin.db", Context.MODE_PRIVATE, null);
		// pluginId is the primary key, which lets replace in saveSqlPlugin overwrite an existing
		// row instead of adding a duplicate.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (pluginId TEXT PRIMARY KEY, packageName TEXT, pluginPath TEXT, pluginState INTEGER)");
	}

	// ---------- 插件缓存 ----------

	IPlugin getPlugin(String pluginId) {
		return getPluginCache(pluginId);
	}

	Plugin getPluginCache(String pluginId) {
		// A null id returns null directly, because ConcurrentHashMap.get throws on a null key.
		return pluginId == null ? null : mPluginPool.get(pluginId);
	}

	void addPluginCache(IPlugin plugin) {
		// Adding and updating are the same put, so adding an id already cached replaces the old
		// object.
		updatePluginCache(plugin);
	}

	void updatePluginCache(IPlugin plugin) {
		if (plugin != null) {
			// The cast requires a Plugin instance, and the id must be non-null because the map
			// rejects null keys.
			mPluginPool.put(plugin.getPluginId(), (Plugin) plugin);
		}
	}

	/** 从缓存和数据库中删除 */
	void deletePluginCache(IPlugin plugin) {
		// Both removals use the id; the plugin object itself is not finalized here.
		mPluginPool.remove(plugin.getPluginId());
		deleteSqlPluginCache(plugin.getPluginId());
	}

	List<IPlugin> getAllPlugins() {
		// Copies the values into a new list that callers may change or iterate while the pool
		// changes.
		return new ArrayList<IPlugin>(mPluginPool.values());
	}

	List<IPlugin> getPlugins(int pluginState) {
		List<IPlugin> plugins = new ArrayList<IPlugin>();
		// ConcurrentHashMap iteration is weakly consistent, so plugins added or removed during the
		// loop may or may not appear.
		for (Plugin plugin : mPluginPool.values()) {
			if (plugin.getPluginState() == pluginState) {
				plugins.add(plugin);
			}
		}
		return plugins;
	}

	List<IPlugin> queryPlugin(String packageName) {
		List<IPlugin> plugins = new ArrayList<IPlugin>();
		for (Plugin plugin : mPluginPool.values()) {
			// TextUtils.equals treats two nulls as equal, so a null packageName matches plugins
			// whose package name is null.
			if (TextUtils.equals(packageName, plugin.getPluginPackageName())) {
				plugins.add(plugin);
			}
		}
		return plugins;
	}

	IPluginAbility getPluginAbility(String pluginId, Class<? extends IPluginAbility> className) {
		Plugin plugin = getPluginCache(pluginId);
		if (plugin != null) {
			for (IPluginAbility ability : plugin.getPluginAbilities()) {
				// Returns the first ability that is an instance of the class, so an interface or
				// supertype also matches subclasses; className must be non-null.
				if (className.isInstance(ability)) {
					return ability;
				}
			}
		}
		return null;
	}

	/** @return 插件状态，不在缓存中时返回-1 */
	int getPluginState(String pluginId) {
		Plugin plugin = getPluginCache(pluginId);
		// -1 sets an uncached plugin apart from the stored state codes 1 to 4.
		return plugin == null ? -1 : plugin.getPluginState();
	}

	/** 设置插件状态并记入数据库（2 已卸载由 deletePluginCache 删除记录） */
	void setPluginState(int pluginState, IPlugin plugin) {
		((Plugin) plugin).setPluginState(pluginState);
		// State 2 is set only on the object and leaves the table untouched; removing the row is
		// left to deletePluginCache.
		if (pluginState != 2) {
			PluginSummary summary = plugin.getPluginInfo().getPluginSummary();
			// Writes the cached summary's id, package name and install path together with the new
			// state.
			saveSqlPlugin(summary, pluginState);
		}
	}

	/**
	 * Swaps in a new empty list; the plugin stays cached with its state unchanged.
	 */
	IPlugin unRegistPluginAbilities(IPlugin plugin) {
		((Plugin) plugin).setPluginAbilities(new ArrayList<IPluginAbility>());
		return plugin;
	}

	int getCachePluginVersion(String pluginId) {
		Plugin plugin = getPluginCache(pluginId);
		// 0 for an uncached plugin, the same value getPluginVersion gives for missing info.
		return plugin == null ? 0 : plugin.getPluginInfo().getPluginSummary().getVersion();
	}

	// ---------- 插件信息 ----------

	int getPluginVersion(PluginInfo pluginInfo) {
		if (pluginInfo == null || pluginInfo.getPluginSummary() == null) {
			return 0;
		}
		return pluginInfo.getPluginSummary().getVersion();
	}

	boolean checkPluginVersion(PluginInfo pluginInfo) {
		// A version of 0 means it was missing or unparseable in plugin.ini, so only positive
		// versions pass.
		return getPluginVersion(pluginInfo) > 0;
	}

	/** 插件信息完整，且id与要安装的插件一致 */
	boolean checkPluginInfo(String pluginId, PluginInfo pluginInfo) {
		// pluginInfo itself must be non-null.
		PluginSummary summary = pluginInfo.getPluginSummary();
		// An empty expected id accepts any id: expected "" with ini id x passes, while expected y
		// with ini id x fails.
		return summary != null && !TextUtils.isEmpty(summary.getId()) && !TextUtils.isEmpty(summary.getPackageName())
				&& (TextUtils.isEmpty(pluginId) || pluginId.equals(summary.getId()));
	}

	/** 插件包中的 plugin.ini */
	PluginInfo loadZipPluginInfo(String path) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(path);
			ZipEntry entry = zipFile.getEntry("plugin.ini");
			// Null when the archive has no plugin.ini at its root; readPluginInfo closes the entry
			// stream.
			return entry == null ? null : readPluginInfo(zipFile.getInputStream(entry));
		} catch (IOException e) {
			Logging.e(TAG, "loadZipPluginInfo " + path, e);
			return null;
		} finally {
			// The ZipFile stays open while the entry is read and is closed on every path; a
			// failure on close is ignored.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 已解压html插件中的 plugin.ini */
	PluginInfo getHtmlPluginIniInfo(String iniPath) {
		try {
			// A missing file raises FileNotFoundException, an IOException, so it yields null
			// rather than throwing.
			return readPluginInfo(new FileInputStream(iniPath));
		} catch (IOException e) {
			Logging.e(TAG, "getHtmlPluginIniInfo " + iniPath, e);
			return null;
		}
	}

	/** 数据库记录对应的已安装插件包 */
	PluginInfo loadPluginInfo(PluginSqlInfo pluginSqlInfo) {
		// A record with no path yields null without touching the file system.
		return TextUtils.isEmpty(pluginSqlInfo.getPluginPath()) ? null : loadZipPluginInfo(pluginSqlInfo.getPluginPath());
	}

	private PluginInfo readPluginInfo(InputStream in) throws IOException {
		Properties properties = new Properties();
		try {
			// Properties.load parses key=value or key:value lines, skipping # and ! comment lines,
			// and reads a byte stream as ISO-8859-1.
			properties.load(in);
		} finally {
			in.close();
		}
		String id = properties.getProperty("id");
		String packageName = properties.getProperty("packageName");
		int version = 0;
		try {
			// Example: "version= 7" trims to 7, while "version=1.2", "version=abc" or a missing
			// key leave 0.
			version = Integer.parseInt(properties.getProperty("version", "0").trim());
		} catch (NumberFormatException e) {
		}
		String installPath = null;
		// Without an id no install path is derived, so it stays null.
		if (!TextUtils.isEmpty(id)) {
			// The html package gets an extraction directory; anything else gets a .zip file path.
			installPath = "com.iflytek.html".equals(packageName) ? PluginFileHelper.getHtmlInstallPath(id)
					: PluginFileHelper.getRomInstallPath(id);
		}
		// Missing keys become null fields; only version has a default.
		return new PluginInfo(new PluginSummary(id, version, packageName, properties.getProperty("entryType"), installPath),
				new PluginInterface(properties.getProperty("skinClassPath"), properties.getProperty("abilityClassPath")));
	}

	// ---------- 数据库记录 ----------

	List<PluginSqlInfo> queryPluginSqlInfo() {
		// A null selection reads every row.
		return querySql(null, null);
	}

	PluginSqlInfo queryPluginSqlinfo(String pluginId) {
		// String.valueOf turns a null id into "null", so the lookup finds no row instead of
		// binding a null argument.
		List<PluginSqlInfo> list = querySql("pluginId=?", new String[] { String.valueOf(pluginId) });
		// The primary key allows at most one row.
		return list.isEmpty() ? null : list.get(0);
	}

	private List<PluginSqlInfo> querySql(String where, String[] args) {
		List<PluginSqlInfo> list = new ArrayList<PluginSqlInfo>();
		// This column order fixes the indexes 0 to 3 read below.
		Cursor cursor = mDb.query(TABLE, new String[] { "pluginId", "packageName", "pluginPath", "pluginState" }, where,
				args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(new PluginSqlInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
			}
		} finally {
			// Closed in finally so the cursor is released even when building a row throws.
			cursor.close();
		}
		return list;
	}

	boolean checkSqlPluginInfo(PluginInfo pluginInfo, PluginSqlInfo pluginSqlInfo) {
		PluginSummary summary = pluginInfo.getPluginSummary();
		// All three fields must match, with nulls counted as equal. For example, a row whose path
		// is a .zip fails against a summary that now points to an html directory.
		return summary != null && TextUtils.equals(summary.getId(), pluginSqlInfo.getPluginId())
				&& TextUtils.equals(summary.getPackageName(), pluginSqlInfo.getPackageName())
				&& TextUtils.equals(summary.getInstallPath(), pluginSqlInfo.getPluginPath());
	}

	void updateSqlPlugin(PluginInfo pluginInfo, int pluginState) {
		saveSqlPlugin(pluginInfo.getPluginSummary(), pluginState);
	}

	private void saveSqlPlugin(PluginSummary summary, int pluginState) {
		ContentValues values = new ContentValues();
		values.put("pluginId", summary.getId());
		values.put("packageName", summary.getPackageName());
		values.put("pluginPath", summary.getInstallPath());
		values.put("pluginState", pluginState);
		// replace inserts the row or, for an existing pluginId, deletes and reinserts it.
		mDb.replace(TABLE, null, values);
	}

	void deleteSqlPluginCache(String pluginId) {
		// A null id becomes "null" here too and deletes nothing.
		mDb.delete(TABLE, "pluginId=?", new String[] { String.valueOf(pluginId) });
	}

	// ---------- apk插件（提供 com.iflytek.framework.action.remote 服务的应用） ----------

	List<ResolveInfo> queryApkPluginResolveInfo() {
		// Every installed app with a service for the remote action is returned as an apk plugin
		// candidate.
		return mContext.getPackageManager().queryIntentServices(new Intent(ACTION_REMOTE), 0);
	}

	ResolveInfo queryApkPluginResolveInfo(String packageName) {
		List<ResolveInfo> resolveInfos = mContext.getPackageManager()
				.queryIntentServices(new Intent(ACTION_REMOTE).setPackage(packageName), 0);
		// When a package has several matching services, only the first one is used.
		return resolveInfos == null || resolveInfos.isEmpty() ? null : resolveInfos.get(0);
	}

	void loadEnterApkPluginIntent(String packageName, LoadApkPluginCallback callback) {
		// Runs synchronously on the caller's thread; the callback gets null when the package has
		// no such service.
		callback.pluginQueryCallback(queryApkPluginResolveInfo(packageName));
	}

	/**
	 * 已安装apk插件的信息：插件id为其包名，版本为其versionCode
	 */
	void loadInstalledApkPluginInfo(Intent intent, LoadApkPluginInfoCallback callback) {
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
		// No match logs and returns without calling back.
		if (resolveInfos == null || resolveInfos.isEmpty()) {
			Logging.i(TAG, "loadInstalledApkPluginInfo no plugin for " + intent);
			return;
		}
		// Only the first service's package is used, even if the intent matches several apps.
		String packageName = resolveInfos.get(0).serviceInfo.packageName;
		try {
			int version = pm.getPackageInfo(packageName, 0).versionCode;
			// The package name serves as both id and package name; install path, entry type and
			// class names stay null.
			PluginInfo pluginInfo = new PluginInfo(new PluginSummary(packageName, version, packageName, null, null),
					new PluginInterface(null, null));
			callback.ExecuteCallback(pluginInfo, packageName);
		} catch (PackageManager.NameNotFoundException e) {
			Logging.e(TAG, "loadInstalledApkPluginInfo " + packageName, e);
		}
	}
}
