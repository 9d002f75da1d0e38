/*
 * Process-wide singleton that collects device information and, after initBusinessManager, holds
 * the DAOs, the download manager and the plugin manager. getInstance works before initialization,
 * so getDeviceInfo can run early, falling back to IFlyAnalyticsManager's context; the other
 * getters return null until initBusinessManager has run. Device information is built once and
 * cached, and it is rebuilt when a context first becomes available. The uuid is kept in memory and
 * saved to private preferences whenever a context exists.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.base.environment.BaseEnvironment;
import com.iflytek.mobileXCorebusiness.base.environment.Environment;
import com.iflytek.mobileXCorebusiness.businessFramework.dao.AppDao;
import com.iflytek.mobileXCorebusiness.businessFramework.dao.CardDao;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.DeviceInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.download.DownloadManager;
import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginManagerImpl;

import java.util.UUID;

/**
 * 业务平台管理：设备信息、插件管理、DAO与下载管理
 */
public class BusinessManager {
	private static final String PREFERENCES_NAME = "business_manager";
	private static final String KEY_UUID = "uuid";
	/**
	 * volatile so that the double-checked creation in getInstance publishes a fully built object.
	 */
	private static volatile BusinessManager mInstance;
	private Context mContext;
	private String mUUID;
	private DeviceInfo mDeviceInfo;
	private AppDao mAppDao;
	private CardDao mCardDao;
	private IPluginManager mPluginManager;
	private DownloadManager mDownloadManager;

	private BusinessManager() {
	}

	/**
	 * 应用延迟初始化时调用（主线程）
	 */
	public static void initBusinessManager(Context context) {
		BusinessManager manager = getInstance();
		// Locks on the instance, the same monitor the synchronized getDeviceInfo uses, so
		// initialization and device-info building cannot interleave.
		synchronized (manager) {
			manager.setContext(context);
			Context app = manager.mContext;
			// DAOs are created only when the application is a BaseBusApplication whose db is
			// already set; otherwise their getters keep returning null.
			if (app instanceof BaseBusApplication && ((BaseBusApplication) app).db != null) {
				manager.mAppDao = new AppDao(((BaseBusApplication) app).db);
				manager.mCardDao = new CardDao(((BaseBusApplication) app).db);
			}
			manager.mDownloadManager = new DownloadManager();
			// The plugin manager is initialized with the application context before its instance
			// is fetched.
			PluginManagerImpl.initManager(app);
			manager.mPluginManager = PluginManagerImpl.getInstance();
		}
	}

	/**
	 * 未初始化时也可使用（设备信息）
	 */
	public static BusinessManager getInstance() {
		if (mInstance == null) {
			synchronized (BusinessManager.class) {
				if (mInstance == null) {
					mInstance = new BusinessManager();
				}
			}
		}
		return mInstance;
	}

	public AppDao getAppDao() {
		return mAppDao;
	}

	public CardDao getCardDao() {
		return mCardDao;
	}

	public IPluginManager getPluginManager() {
		return mPluginManager;
	}

	public DownloadManager getDownloadManager() {
		return mDownloadManager;
	}

	public DeviceInfo getDeviceInfo() {
		return getDeviceInfo(mContext != null ? mContext : IFlyAnalyticsManager.context);
	}

	/**
	 * 终端设备信息，uuid 保存在本地，每次相同；不读取需要特权的 IMEI、SIM 卡号和 MAC
	 */
	public synchronized DeviceInfo getDeviceInfo(Context context) {
		if (context != null) {
			setContext(context);
		}
		// Rebuilds when nothing is cached, or when the cached copy was made without a context and
		// a context is now available. For example, a first call with no context fills only OS,
		// version, model and CPU, and a later call with a context adds screen size and carrier.
		if (mDeviceInfo == null || (mDeviceInfo.getScreenWidth() == null && mContext != null)) {
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setOS(BaseEnvironment.PLATFORM);
			deviceInfo.setOSVersion(Environment.getOSVersionName());
			deviceInfo.setDeviceModelNo(Environment.getPhoneModel());
			// SUPPORTED_ABIS lists ABIs in order of preference, so index 0 is the primary one;
			// Build.HARDWARE is used if the array is empty.
			deviceInfo.setCPU(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE);
			if (mContext != null) {
				deviceInfo.setScreenWidth(String.valueOf(Environment.getScreenWidth(mContext)));
				deviceInfo.setScreenHeight(String.valueOf(Environment.getScreenHeight(mContext)));
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					deviceInfo.setCarriers(tm.getNetworkOperatorName());
				}
			}
			mDeviceInfo = deviceInfo;
		}
		// The uuid is set on every call, so it is saved as soon as a context first appears, even
		// when the cached info is reused.
		mDeviceInfo.setUUID(getUUID());
		return mDeviceInfo;
	}

	private void setContext(Context context) {
		// Keeps the application context when one exists, so the singleton does not hold on to an
		// activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 同一进程内不变；有context后保存，下次启动沿用 */
	private String getUUID() {
		// Preferences are read only while mUUID is unknown, and once set, mUUID is never reloaded.
		// A new id is a random UUID with its dashes removed, so 36 characters become 32. If the
		// stored value differs from mUUID, it is overwritten.
		SharedPreferences preferences = mContext == null ? null
				: mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		if (mUUID == null && preferences != null) {
			mUUID = preferences.getString(KEY_UUID, null);
		}
		if (mUUID == null) {
			mUUID = UUID.randomUUID().toString().replaceAll("-", "");
		}
		if (preferences != null && !mUUID.equals(preferences.getString(KEY_UUID, null))) {
			preferences.edit().putString(KEY_UUID, mUUID).commit();
		}
		return mUUID;
	}
}
