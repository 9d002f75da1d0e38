/*
 * Application object that sets up process-wide services at launch and hands them out through
 * static fields and helper methods. onCreate writes host preferences, sets the portal address,
 * opens the local database, configures the image loader, starts location and starts push;
 * initLazy, which onCreate does not call, fills the static business manager, DAOs, plugin and
 * download managers, and sets up the crash handler, speech, logging and the map SDK. A listener
 * caches each location fix in bdLocation and stops the client, and getBdLocation returns that
 * cache. The preference helpers wrap PreferencesUtils, isLogin and isCertify read stored values,
 * and one ThinDownloadManager is built on first use.
 */
package com.iflytek.smartzone.application;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.f;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.dao.AppDao;
import com.iflytek.mobileXCorebusiness.businessFramework.dao.CardDao;
import com.iflytek.mobileXCorebusiness.businessFramework.download.DownloadManager;
import com.iflytek.mobileXCorebusiness.businessFramework.manager.BusinessManager;
import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.pushclient.PushManager;
import com.iflytek.smartzone.util.ConfigUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.thin.downloadmanager.ThinDownloadManager;

import java.util.HashMap;

/**
 * 应用application
 */
public class SZApplication extends BaseBusApplication {

	/**
	 * card 相关
	 */
	public static CardDao cardDao;
	/**
	 * These statics stay null until initLazy runs.
	 */
	public static AppDao appDao;
	public static BusinessManager businessManager;
	public static IPluginManager manager;   //插件管理
	public static DownloadManager downloadManager;
	public static int downloadId;
	/**
	 * onCreate seeds five keys with "0".
	 */
	public static HashMap<String, String> pluginMap = new HashMap<String, String>();		//便民服务中有角标的图标
	/**
	 * location相关
	 */
	public LocationClient mLocClient; // 定位类
	/**
	 * Null until the first fix arrives; it then holds the most recent fix.
	 */
	BDLocation bdLocation;            
	private ExceptionHandler exceptionHandler;       //崩溃捕获
	// 收到一次定位结果后保存并停止定位
	private BDLocationListener bdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping after one result means the 6000 ms scan span does not keep the client
			// running.
			bdLocation = location;
			mLocClient.stop();
		}
	};

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Done in attachBaseContext so the plugin loader is ready before onCreate and any
		// component starts.
		com.plugin.core.PluginLoader.initLoader(this);
	}

	@Override
	public Context getBaseContext() {
		// Unwraps one level of the base context; the cast throws ClassCastException if the base is
		// not a ContextWrapper.
		return ((ContextWrapper) super.getBaseContext()).getBaseContext();
	}

	/**
	 * Passing true only asks for a new fix; the new result arrives later through the listener, so
	 * this call returns the previous fix or null. mLocClient must already exist, which onCreate
	 * ensures through initBdLocation.
	 */
	public BDLocation getBdLocation(boolean start) {
		if (start)
			mLocClient.requestLocation();
		return bdLocation;
	}

	/**
	 * 获取int值
	 * 
	 * @param key
	 * @return
	 */
	public int getInt(String key) {
		// A missing key reads as 0.
		return PreferencesUtils.getInt(this, key, 0);
	}

	/**
	 * 获取int值
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getInt(String key, int defValue) {
		return PreferencesUtils.getInt(this, key, defValue);
	}

	/**
	 * 获取String值
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key) {
		// A missing key reads as an empty string.
		return PreferencesUtils.getString(this, key, "");
	}

	/**
	 * 获取String值
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getString(String key, String defValue) {
		return PreferencesUtils.getString(this, key, defValue);
	}

	public ThinDownloadManager getThinDownloadManager() {
		// Double-checked locking: the volatile field means a thread that sees it non-null also
		// sees a fully built manager, and the lock keeps two threads from each building one.
		if (thinDownloadManager == null) {
			synchronized (this) {
				if (thinDownloadManager == null) {
					thinDownloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
				}
			}
		}
		return thinDownloadManager;
	}

	public void init() {
		PushManager.startWork(this);
	}

	public void initBdLocation() {
		// This service is stopped again in onTerminate.
		startService(new Intent(getApplicationContext(), f.class));
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(bdLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Results use bd09ll coordinates and include an address, since both the address type and
		// setIsNeedAddress are set.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setProdName("com.iflytek.smartzonebh");
		option.setScanSpan(6000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// start opens the client and requestLocation asks for an immediate fix instead of waiting
		// for the scan interval.
		mLocClient.requestLocation();
	}

	/**
	 * 延迟初始化
	 */
	public void initLazy() {
		// The manager must be initialized before getInstance, and every static below is read from
		// that instance.
		BusinessManager.initBusinessManager(getApplicationContext());
		businessManager = BusinessManager.getInstance();
		appDao = businessManager.getAppDao();
		cardDao = businessManager.getCardDao();
		manager = businessManager.getPluginManager();
		downloadManager = businessManager.getDownloadManager();
		//捕获崩溃
		exceptionHandler = ExceptionHandler.getInstance();
		exceptionHandler.init(this.getApplicationContext(), true);
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		initLogCompotent();
		//初始化百度地图封装类
		SDKInitializer.initialize(this);
		// Builds another LocationClient, which replaces the one onCreate stored in mLocClient.
		initBdLocation();
	}
	
	/**
	 * 是否已实名认证
	 * 
	 * @return
	 */
	public boolean isCertify() {
		// Certified means logged in and a stored user_certify of exactly "2"; any other value, or
		// none, gives false.
		return isLogin() && "2".equals(getString("user_certify"));
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// Logged in whenever a non-empty userId is stored; nothing else is checked.
		return !StringUtils.isEmpty(getString("userId", ""));
	}

	/**
	 * 日志组件初始化
	 */
	private void initLogCompotent() {
		// Hands the application context to the analytics manager through its static field.
		IFlyAnalyticsManager.context = getApplicationContext();
	}
	
	/** 下载管理器单例 */
	private volatile ThinDownloadManager thinDownloadManager;
	// 初始线程池 大小
	private int DOWNLOAD_THREAD_POOL_SIZE = 4;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 加载设置参数
		SharedPreferences ps = this.getSharedPreferences("iflytek_app_host", 1);
		// 设置主机参数
		ps.edit().putInt("iflytek_app_host_url", 3).putBoolean("iflytek_app_host_security", true).commit();
		// 设置门户地址
		ConfigUtil.setProtalIp();

		db = new DbHelper(this.getApplicationContext());
		db.init("SmartZone", 10);
		// Loader threads run below normal priority, memory keeps one size per image, disk files
		// are named by MD5, and LIFO loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// Location starts before push; the first fix reaches bdLocation only through the listener.
		initBdLocation();
		init();
		
		// 给plugMap 的 便民办事角标赋初始值
		pluginMap.put("gy", "0");
		pluginMap.put("dy", "0");
		pluginMap.put("xc", "0");
		pluginMap.put("jz", "0");
		pluginMap.put("yl", "0");
	}
	
	/** 下载使用  */
	public static int mNotificationId = 0;
	
	@Override
	public void onTerminate() {
		// Stops the location client if it was created, then stops the service started in
		// initBdLocation.
		super.onTerminate();
		//停止百度地图相关
		if(mLocClient!=null){
			mLocClient.stop();
		}
		stopService(new Intent(getApplicationContext(), f.class));
	}
	
	/**
	 * 设置int值
	 * 
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value) {
		// Writes go through PreferencesUtils, the same store the getters read.
		PreferencesUtils.putInt(this, key, value);
	}
	
	/**
	 * 设置String值
	 * 
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value) {
		PreferencesUtils.putString(this, key, value);
	}

	 
	public TransitRouteLine line;
	public WalkingRouteLine walkLine;
	
}
