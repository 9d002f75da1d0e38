/*
 * Runs the plugin framework's lifecycle: installing, loading, starting, stopping, entering and
 * removing plugins that are zip packages in the host package, html bundles, or separately
 * installed apps. Public request methods only wrap their arguments in a PluginMessage and post it
 * to mPluginHandler on a dedicated HandlerThread. The package-private process* methods do the
 * install, delete, start, stop and load work. Results go back through noticeEventMessage and
 * registrar messages on mNoticeHandler. initManager must run first, because the static loader,
 * installer and context it sets are null until then. Most paths silently do nothing while
 * mPluginLoader is null.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginNetUpdateListener;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.IflySetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton facade over the static PluginLoader and PluginInstaller. mLock lets the synchronous
 * query methods avoid reading the loader while processLoadPlugins is filling it.
 */
public final class PluginManagerImpl implements IPluginManager {
	private static final String TAG = "PluginManagerImpl";
	PluginRegisterImpl mPluginRegister;
	PluginHandler mPluginHandler;
	/**
	 * Receives event results and registrar notices. Every EventMessage built by noticeEventMessage
	 * and every MSG_NOTICE_REGISTRAR message is posted here.
	 */
	private NoticeHandler mNoticeHandler;
	private static final int MSG_PLUGIN_INSTALL = 1;
	private static final int MSG_PLUGIN_DELETE = 2;
	private static final int MSG_PLUGIN_START = 3;
	private static final int MSG_PLUGIN_STOP = 4;
	private static final int MSG_PLUGIN_NETCHECK = 5;
	/**
	 * Message codes 6 and 7 are posted by handleAppChanged when an app plugin package is added or
	 * removed.
	 */
	private static final int MSG_APK_PLUGIN_INSTALL=6;
	private static final int MSG_APK_PLUGIN_DELETE=7;
	/**
	 * Posted only to mNoticeHandler. arg1 is 1 when the plugin ends in state 3 and 0 otherwise,
	 * and obj is a NoticeObserver from getNoticeObserver.
	 */
	private static final int MSG_NOTICE_REGISTRAR=8;
	
	private static final int MSG_PLUGIN_LOAD=9;
	private static final int MSG_PLUGIN_ENTER=10;
	private PluginUpdater mPluginUpdater;
	
	private static final int MSG_APK_EXIST_PLUGIN_INSTALL=11;
	
	private HandlerThread mHandlerThread;
	/**
	 * Static and null until initManager runs. Every method that touches it checks it for null
	 * first, except installApkImpl, loadPluginImpl, notifyLoadPlugins and checkInstallVersion.
	 */
	private static PluginLoader mPluginLoader;
	private static PluginInstaller mPluginInstaller;
	static Context mContext;
	
	/**
	 * State values accepted by handleAppChanged. Only ADD and DELETE post work; CHANGED is
	 * accepted and ignored.
	 */
	public final static int PACKAGE_ADD = 1;		//安装包
	public final static int PACKAGE_DELETE = 2;		//删除包
	public final static int PACKAGE_CHANGED = 3;	//更新包
	/**
	 * Set to true only at the end of processLoadPlugins, after its loop and its notifications.
	 * isLoadFinish reports it.
	 */
	private boolean mLoadFinish = false;
	/**
	 * Held for the whole of processLoadPlugins. The query methods use tryLock, so during a load
	 * they return their default (null, -1, 0) at once instead of waiting.
	 */
	private ReentrantLock mLock = new ReentrantLock();
	/**
	 * Keyed by app package name. Stores the caller's callback for app plugin installs and
	 * uninstalls, because their outcome arrives later through handleAppChanged and
	 * processApkDelete. processApkDelete reads the entry and then removes it.
	 */
	ConcurrentHashMap<String,PluginEventCallback> mApkEventCallbackMap;
	/**
	 * Starts the worker thread before anything can post to mPluginHandler. Loader and installer
	 * are not created here; they come from initManager.
	 */
	PluginManagerImpl(){
		initPluginHandler();
		mPluginRegister = PluginRegisterImpl.getInstance();
		mApkEventCallbackMap = new ConcurrentHashMap<String,PluginEventCallback>();
	}
	
	public static PluginManagerImpl getInstance(){
		return SingletionHolder.mInstance;
	}
	
	private void initPluginHandler(){
		mHandlerThread = new HandlerThread(TAG);
		// Thread.setPriority uses Java priorities, where 2 is just above the minimum of 1 and
		// below the normal 5.
		mHandlerThread.setPriority(2);
		mHandlerThread.start();
		mPluginHandler = new PluginHandler(this,mHandlerThread.getLooper());
		mNoticeHandler = new NoticeHandler(this,this);
	}
	
	/**
	 * Must be called once with a Context before any plugin operation. It records the host package
	 * name used to tell in-process plugins from app plugins. Loader and installer share one
	 * PluginPool, so plugins the installer creates are visible to the loader.
	 */
	public static void initManager(Context context){
		mContext = context;
		CustomConstant.PACKAGE_NAME = mContext.getPackageName();
		IflySetting.createInstance(mContext);
		PluginPool pluginPool = new PluginPool();
		mPluginLoader = new PluginLoader(mContext,pluginPool);
		mPluginInstaller = new PluginInstaller(mContext,pluginPool);
	}
	
	@Override
	public void stopPlugin(String pluginType,PluginEventCallback callback) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.callback=callback;
		List<String> pluginTypeList = new ArrayList<String>();
		pluginTypeList.add(pluginType);
		pluginMessage.pluginTypeList=pluginTypeList;
		// obtainPluginMessage never returns null, so the null check always passes; the same
		// pattern repeats in every posting method.
		Message msg = obtainPluginMessage(MSG_PLUGIN_STOP, pluginMessage);
		if(msg!=null){
			mPluginHandler.sendMessage(msg);
		}
	}

	@Override
	public void startPlugin(String pluginType,PluginEventCallback callback) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.callback=callback;
		List<String> pluginTypeList = new ArrayList<String>();
		pluginTypeList.add(pluginType);
		pluginMessage.pluginTypeList=pluginTypeList;
		Message msg = obtainPluginMessage(MSG_PLUGIN_START, pluginMessage);
		if(msg!=null){
			mPluginHandler.sendMessage(msg);
		}
	}

	/**
	 * Queues a zip install. pluginPath is the downloaded file and pluginId is passed as the single
	 * list entry; processInstallPlugin later validates the file against this id.
	 */
	@Override
	public void installPlugin(String pluginPath,String pluginId,PluginEventCallback callback) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.callback=callback;
		pluginMessage.pluginPath = pluginPath;
		List<String> pluginTypeList = new ArrayList<String>();
		pluginTypeList.add(pluginId);
		pluginMessage.pluginTypeList=pluginTypeList;
		Message msg = obtainPluginMessage(MSG_PLUGIN_INSTALL, pluginMessage);
		if(msg!=null){
			mPluginHandler.sendMessage(msg);
		}
	}

	@Override
	public void uninstallPlugin(String pluginType,PluginEventCallback callback) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.callback=callback;
		List<String> pluginTypeList = new ArrayList<String>();
		pluginTypeList.add(pluginType);
		pluginMessage.pluginTypeList=pluginTypeList;
		Message msg = obtainPluginMessage(MSG_PLUGIN_DELETE, pluginMessage);
		if(msg!=null){
			mPluginHandler.sendMessage(msg);
		}
	}

	/**
	 * Only posts MSG_PLUGIN_NETCHECK with the list and listener; processNetCheck in this class has
	 * an empty body.
	 */
	@Override
	public void checkNetPluginUpdate(List<String> pluginTypeList,PluginNetUpdateListener listener) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.pluginTypeList = pluginTypeList;
		pluginMessage.listener = listener;
		Message msg = obtainPluginMessage(MSG_PLUGIN_NETCHECK, pluginMessage);
		if(msg!=null){
			mPluginHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Delegates to PluginRegisterImpl. Returns false only if the register instance is null.
	 */
	@Override
	public boolean registPluginStateObserver(String pluginId,
			PluginStateObserver observer) {
		if(mPluginRegister!=null){
			return mPluginRegister.registPluginStateObserver(pluginId, observer);
		}
		return false;
	}

	@Override
	public boolean unRegistPluginStateObserver(String pluginId,
			PluginStateObserver observer) {
		if(mPluginRegister!=null){
			return mPluginRegister.unRegistPluginStateObserver(pluginId, observer);
		}
		return false;
	}
	
	/**
	 * Non-blocking read. If another thread holds mLock, for example during processLoadPlugins,
	 * this returns null even for a loaded plugin.
	 */
	@Override
	public IPlugin getPlugin(String pluginType){
		IPlugin plugin = null;
		if(mLock.tryLock()){
			try{
				if(mPluginLoader!=null){
					plugin = mPluginLoader.getPlugin(pluginType);
				}
			}finally{
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
		}
		return plugin;
	}

	@Override
	public IPluginAbility getPluginAbility(String pluginType,Class<? extends IPluginAbility> className) {
		IPluginAbility plugin = null;
		if(mLock.tryLock()){
			try{
				if(mPluginLoader!=null){
					plugin =  mPluginLoader.getPluginAbility(pluginType, className);
				}
			}finally{
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
		}
		return plugin;
	}

	/**
	 * Returns -1 when the loader is missing or the lock is busy, otherwise whatever the loader
	 * reports for this type.
	 */
	@Override
	public int getPluginState(String pluginType) {
		int state = -1;
		if(mLock.tryLock()){
			try{
				if(mPluginLoader!=null){
					state = mPluginLoader.getPluginState(pluginType);
				}
			}finally{
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
		}
		return state;
	}

	@Override
	public List<IPlugin> getPlugins(int pluginState) {
		List<IPlugin> plugin = null;
		if(mLock.tryLock()){
			try{
				if(mPluginLoader!=null){
					plugin = mPluginLoader.getPlugins(pluginState);
				}
			}finally{
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
		}
		return plugin;
	}

	@Override
	public void loadAllPlugins(PluginEventCallback eventcallback) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.callback = eventcallback;
		Message msg = obtainPluginMessage(MSG_PLUGIN_LOAD, pluginMessage);
		if(msg!=null){
			mPluginHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Uses mPluginHandler.obtainMessage so the message is bound to the worker thread's handler.
	 * The PluginMessage rides in obj and the operation code in what.
	 */
	final Message obtainPluginMessage(int what,PluginMessage obj){
		Message msg = mPluginHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	/**
	 * Returns 32791 when no plugin of this type is loaded and 0 in every other case, including
	 * when the lock is busy and nothing was done. For an app plugin the service start is
	 * asynchronous and its failure is swallowed, so 0 does not mean the plugin opened.
	 */
	@Override
	public int enterPlugin(String pluginType,String params) {
		
		int ret = 0;
		if(mLock.tryLock()){
			try{
				if(mPluginLoader!=null){
					IPlugin plugin = mPluginLoader.getPlugin(pluginType);
					if(plugin==null){
						ret = 32791;
					}else{
						String packageName = plugin.getPluginPackageName();
						// A non-empty package name different from the host's marks a plugin living
						// in another app. Its entry is a service found by the loader, not an
						// ability in this process.
						if(!TextUtils.isEmpty(packageName)&&(!packageName.equals(CustomConstant.PACKAGE_NAME))){
							mPluginLoader.loadEnterApkPluginIntent(packageName, new LoadApkPluginCallback(){
								@Override
								public void pluginQueryCallback(ResolveInfo resolveInfo) {
									if(resolveInfo!=null){
										Intent intent = new Intent();
										intent.setAction("com.iflytek.framework.action.remote");
										// Targets the exact service found by the resolve query.
										// The plugin type is added as a category and params as the
										// PLUGIN_PARAMS extra, so the remote side can tell which
										// plugin and arguments were requested.
										intent.setClassName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
										intent.addCategory(pluginType);
										intent.putExtra(IPluginLoader.PLUGIN_PARAMS,params);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										try{
											mContext.startService(intent);
										}catch (Exception e) {
										}
									}
								}
							});
						}else{
							// In-process plugins enter through their first registered ability
							// only. An empty or null ability list makes this a no-op that still
							// returns 0.
							List<IPluginAbility> pluginAbilities = plugin.getPluginAbilities();
							if(pluginAbilities!=null&&pluginAbilities.size()>0){
								IPluginAbility ability = pluginAbilities.get(0);
								if(ability!=null){
									ability.enterPlugin(mContext);
								}
							}
						}
					}
				}
			}finally{
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
		}
		return ret;
	}

	/**
	 * The summary stores the entry type as a string. For example "2" returns 2. A non-numeric
	 * value throws, is logged by the catch, and falls through to 0, as do a missing plugin, info
	 * or summary.
	 */
	@Override
	public int getPluginEntryType(String pluginType) {
		if(mLock.tryLock()){
			try{
				if(mPluginLoader!=null){
					IPlugin plugin = mPluginLoader.getPlugin(pluginType);
					if(plugin!=null){
						IPluginInfo pluginInfo = plugin.getPluginInfo();
						if(pluginInfo!=null){
							PluginSummary pluginSummary = pluginInfo.getPluginSummary();
							if(pluginSummary!=null&&pluginSummary.getEntryType()!=null){
								return Integer.parseInt(pluginSummary.getEntryType());
							}
						}
					}
				}
			}catch(Exception e){
				Logging.e(TAG, "", e);
			}
			finally {
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
		}
		return 0;
	}

	@Override
	public String getPluginSkinClass(String pluginType) {
		String skin = null;
		
		if(mLock.tryLock()){
			try{
				if(mPluginLoader!=null){
					IPlugin plugin = mPluginLoader.getPlugin(pluginType);
					if(plugin!=null&&plugin.getPluginInfo()!=null){
						PluginInterface pluginInterface = plugin.getPluginInfo().getPluginInterface();
						if(pluginInterface!=null){
							skin = pluginInterface.getSkinClassPath(); 
						}
					}
				}
			}finally{
				if(mLock.isLocked()){
					mLock.unlock();
				}
			}
		}
		return skin;
	}

	@Override
	public boolean checkPluginGrayControl(String pluginType) {
		return true;
	}

	/**
	 * Parses the zip at path without installing it. Returns null for an empty path, a missing
	 * loader, or an unreadable package.
	 */
	@Override
	public PluginInfo getLocalPluginInfo(String path) {
		PluginInfo pluginInfo = null;
		if(TextUtils.isEmpty(path)){
			Logging.i(TAG, "getLocalPluginInfo pluginPath is empty");
		}else if(mPluginLoader!=null){ 
			PluginInfo pluginInfoLocal = mPluginLoader.loadZipPluginInfo(path);
			if(pluginInfoLocal==null){
				Logging.i(TAG, "getLocalPluginInfo local path pluginInfo is empty");
			}else{
				pluginInfo = pluginInfoLocal;
			}
		}
		return pluginInfo;
	}
	
	/**
	 * Decides whether a net plugin should replace the local zip at path. A null netPlugin gives
	 * false. An empty path, unreadable zip, or missing summary gives true. Otherwise the result is
	 * true only when the ids match and the net version is larger: net "5" against local 3 gives
	 * true, "3" against 3 gives false. A non-numeric net version is logged and gives false, as
	 * does a null loader.
	 */
	public boolean checkNeedUpdatePlugin(NetPlugin netPlugin,String path){
		boolean needUpdate = false;
		if(netPlugin==null){
			Logging.i(TAG, "checkNeedUpdatePlugin net info is empty");
		}else if(TextUtils.isEmpty(path)){
			Logging.i(TAG, "checkNeedUpdatePlugin local path is empty");
			needUpdate = true;
		}else if(mPluginLoader!=null){
			PluginInfo localPluginInfo = mPluginLoader.loadZipPluginInfo(path);
			if(localPluginInfo==null){
				Logging.i(TAG, "checkNeedUpdatePlugin local path pluginInfo is empty");
				needUpdate = true;
			}else{
				PluginSummary localPs = localPluginInfo.getPluginSummary();
				if(localPs==null){
					Logging.i(TAG, "checkNeedUpdatePlugin local path plugin summary is empty");
					needUpdate = true;
				}else{
					String localId = localPs.getId();
					if(!TextUtils.isEmpty(localId)&&!TextUtils.isEmpty(netPlugin.getPluginId())&&localId.equals(netPlugin.getPluginId())){
						try{
							if(Integer.parseInt(netPlugin.getVersion())>localPs.getVersion()){
								needUpdate = true;
							}
						}catch (Exception e) {
							Logging.e(TAG, "", e);
						}
					}
				}
			}
		}
		return needUpdate;
	}

	/**
	 * Entry point for package add and remove events. Only PACKAGE_ADD and PACKAGE_DELETE post to
	 * the worker; any other state value is dropped without a message.
	 */
	@Override
	public void handleAppChanged(int state, String packageName) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.packageName = packageName;
		Message msg = null;
		switch(state){
		
		case PACKAGE_ADD:
			msg = obtainPluginMessage(MSG_APK_PLUGIN_INSTALL, pluginMessage);
			if(msg!=null){
				mPluginHandler.sendMessage(msg);
			}
			break;
		case PACKAGE_DELETE:
			msg = obtainPluginMessage(MSG_APK_PLUGIN_DELETE, pluginMessage);
			if(msg!=null){
				mPluginHandler.sendMessage(msg);
			}
			break;
		case PACKAGE_CHANGED:
			break;
			
		}
	}
	
	
	private NoticeObserver getNoticeObserver(int event,IPlugin plugin){
		NoticeObserver observer = new NoticeObserver(this);
		observer.event = event;
		observer.plugin = plugin;
		return observer;
	}
	
	
	/**
	 * Cleans up after an app plugin's package is removed, skipping empty names and the host
	 * package. Each plugin the loader maps to the package is stopped, reported with event 1003,
	 * set to state 2, dropped from the cache and finalized. The stored callback is removed only
	 * after the loop, so every plugin of the package reports to it.
	 */
	final void processApkDelete(String packageName){
		if(!TextUtils.isEmpty(packageName)&&(!packageName.equals(CustomConstant.PACKAGE_NAME))){
			if(mPluginLoader!=null){
				List<IPlugin> plugins = mPluginLoader.queryPlugin(packageName);
				if(plugins!=null&&plugins.size()>0){
					for(IPlugin plugin : plugins){
						PluginEventCallback pluginEventCallback = mApkEventCallbackMap.get(packageName);
						processStopPlugin(plugin.getPluginId(),pluginEventCallback);
						noticeEventMessage(1003, 32768, plugin.getPluginId(), pluginEventCallback);
						mPluginLoader.setPluginState(2, plugin);
						mPluginLoader.deletePluginCache(plugin);
						plugin.finalizePlugin();
					}
					mApkEventCallbackMap.remove(packageName);
				}
			}
		}else{
			Logging.i(TAG, "processApkDelete packageName is empty or com.iflytek.cmcc");
		}
	}
	
	final void processAppInstallEvent(String packageName){
		if(TextUtils.isEmpty(packageName)){
			Logging.i(TAG, "processApkInstall packageName is null");
		}else if(mPluginLoader!=null&&mPluginInstaller!=null&&mPluginLoader.queryApkPluginResolveInfo(packageName)!=null&&!TextUtils.isEmpty(packageName)){
			Intent intent = new Intent();
			intent.setAction("com.iflytek.framework.action.remote");
			intent.addCategory(packageName);
			mPluginLoader.loadInstalledApkPluginInfo(intent, new LoadApkPluginInfoCallback(){
				@Override
				public void ExecuteCallback(PluginInfo pluginInfo, String pluginId) {
					// Passes a null callback, so installApkImpl's own notices go out without a
					// callback even when one is stored in mApkEventCallbackMap for this package.
					installApkImpl(packageName,pluginInfo,null);
				}
				
			});
		}
	}
	
	/**
	 * The package name is used as the cache key here. An already cached plugin is replaced only
	 * when checkInstallVersion finds the new version strictly greater; in that case the old one is
	 * stopped first. An equal or lower version reports 32772 and leaves the cache alone. A new
	 * plugin is cached in state 1 and then started through processStartPlugin.
	 */
	final void installApkImpl(String packageName,PluginInfo pluginInfo,PluginEventCallback pluginEventCallback){
		if (!mPluginLoader.checkPluginVersion(pluginInfo)) {
			Logging.i(TAG,"processApkInstall version check error");
			noticeEventMessage(1000, 32772, packageName, pluginEventCallback);
		}else{
			IPlugin plugin = mPluginLoader.getPluginCache(packageName);
			if(plugin!=null){
				if(checkInstallVersion(packageName, pluginInfo)){
					processStopPlugin(packageName, pluginEventCallback);
				}else{
					Logging.i(TAG, "processInstallPlugin cache version > install version");
					noticeEventMessage(1000, 32772, packageName, pluginEventCallback);
					return;
				}
			}
			IPlugin pluginTemp = mPluginInstaller.createApkPlugin(pluginInfo);
			if(pluginTemp!=null){
				mPluginLoader.setPluginState(1, pluginTemp);
				mPluginLoader.addPluginCache(pluginTemp);
				noticeEventMessage(1000, 32768, packageName, pluginEventCallback);
				processStartPlugin(pluginTemp.getPluginId(), pluginEventCallback);
			}
		}
	}
	
	/**
	 * The packageName parameter receives the downloaded file path from processInstallPlugin;
	 * pluginId and the callback are not used. Returns 33024 when there is no installer. Any
	 * handleInstallPlugin result other than 32768 cleans the ROM cache and is returned as is. A
	 * failed createPlugin returns 32789. Success caches the plugin in state 1.
	 */
	private int installAndCreatePlugin(String summaryId,PluginInfo pluginInfo,String packageName,String pluginId,PluginEventCallback pluginEventCallback){
		int installState = 33024;
		if(mPluginInstaller!=null){
			installState = mPluginInstaller.handleInstallPlugin(packageName, pluginInfo);
			if(installState!=32768){
				mPluginInstaller.deleteRomPluginCache(pluginInfo);
				return installState;
			}
		}
		if(mPluginInstaller!=null){
			Plugin plugin = mPluginInstaller.createPlugin(pluginInfo,
					new PluginContextImpl(mContext, mPluginLoader, summaryId));
			if(plugin!=null){
				installState = 32768;
				mPluginLoader.setPluginState(1, plugin);
				mPluginLoader.addPluginCache(plugin);
			}else{
				mPluginInstaller.deleteRomPluginLoader(pluginInfo);
				installState = 32789;
			}
		}
		return installState;
	}
	
	
	/**
	 * 处理离线加载插件
	 * @param pluginEventCallback
	 */
	final void processLoadPlugins(PluginEventCallback pluginEventCallback){
		if(mPluginLoader!=null){
			mLock.lock();
			try{
				List<PluginSqlInfo> pluginSqlInfos = mPluginLoader.queryPluginSqlInfo();
				if(pluginSqlInfos!=null&&pluginSqlInfos.size()>0){
					for(PluginSqlInfo pluginSqlInfo : pluginSqlInfos){
						String packageName = pluginSqlInfo.getPackageName();
						// Rows whose package is empty or not the host package are treated as app
						// plugins. Only rows of the host package are loaded from their stored zip
						// info.
						if(TextUtils.isEmpty(packageName)||(!packageName.equals(CustomConstant.PACKAGE_NAME))){
							loadApkPlugin(pluginSqlInfo,pluginEventCallback);
						}else{
							loadPluginImpl(pluginSqlInfo,mPluginLoader.loadPluginInfo(pluginSqlInfo),false,pluginEventCallback);
						}
					}
				}
			}finally{
				mLock.unlock();
			}
			notifyLoadPlugins(pluginEventCallback);
			mLoadFinish=true;
		}
	}
	
	/**
	 * Posts one registrar notice per cached plugin, with arg1 1 for state 3 and 0 otherwise. Then
	 * it posts a single 1004 event with code 32768 and no plugin id for the whole load.
	 */
	private void notifyLoadPlugins(PluginEventCallback pluginEventCallback){
		List<IPlugin> plugins = mPluginLoader.getAllPlugins();
		if(plugins!=null&&plugins.size()>0){
			for(IPlugin iplugin : plugins){
				Logging.d(TAG, "processLoadPlugins plugin type = "+iplugin.getPluginId()+" plugin state = "+iplugin.getPluginState());
				boolean isStarted = false;
				if(iplugin.getPluginState() == 3){
					isStarted = true;
				}
				mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, isStarted?1:0, 0, getNoticeObserver(1004, iplugin)).sendToTarget();
			}
		}
		
		noticeEventMessage(1004, 32768, null, pluginEventCallback);
	}
	
	/**
	 * The stored package name doubles as the plugin id here. When the app is no longer installed,
	 * getApplicationInfo returns null and the row is skipped without any notice or cleanup.
	 */
	private void loadApkPlugin(PluginSqlInfo pluginSqlInfo,PluginEventCallback pluginEventCallback){
		String pluginId  = pluginSqlInfo.getPackageName();
		ApplicationInfo applicationInfo = getApplicationInfo(pluginId);
		if(applicationInfo!=null){
			Intent intent = new Intent();
			intent.setAction("com.iflytek.framework.action.remote");
			intent.addCategory(pluginId);
			mPluginLoader.loadInstalledApkPluginInfo(intent,new LoadApkPluginInfoCallback(){
				@Override
				public void ExecuteCallback(PluginInfo pluginInfo, String pluginId) {
					loadPluginImpl(pluginSqlInfo,pluginInfo,true,pluginEventCallback);
				}
			});
		}
	}
	
	/**
	 * Returns null for a null name. PackageManager throws NameNotFoundException for an unknown or
	 * empty name, which the catch turns into null.
	 */
	private ApplicationInfo getApplicationInfo(String packageName){
		ApplicationInfo info = null;
		if(packageName==null){
			DebugLog.d(TAG, "packageName is null");
		}else{
			PackageManager pm = mContext.getPackageManager();
			if(pm!=null){
				try{
					info = pm.getApplicationInfo(packageName, 0);
				}catch (Exception e) {
					DebugLog.e(TAG, "getApplicationInfo()", e);
				}
			}
		}
		return info;
	}
	
	/**
	 * Returns 32785 for missing info and 32772 for a failed version check. When a plugin cannot be
	 * created, 32789 is reported with an empty id, unlike the other two paths. Each of these
	 * failures notifies event 1004, deletes the stored row, and for zip plugins also the file on
	 * disk. Otherwise it returns 32768.
	 */
	final int loadPluginImpl(PluginSqlInfo pluginSqlInfo,PluginInfo pluginInfo,boolean isApkPlugin,PluginEventCallback pluginEventCallback){
		int installState = 32768;
		if(pluginInfo==null){
			installState = 32785;
			noticeEventMessage(1004, installState, null, pluginEventCallback);//插件信息为空，通知插件失败
			mPluginLoader.deleteSqlPluginCache(pluginSqlInfo.getPluginId());//删除数据库插件信息和安装文件
			if(!isApkPlugin){
				FileManager.deleteFileFromPath(pluginSqlInfo.getPluginPath());
			}
		}else if(!mPluginLoader.checkPluginVersion(pluginInfo)){
			installState = 32772;
			noticeEventMessage(1004, installState, null, pluginEventCallback);
			mPluginLoader.deleteSqlPluginCache(pluginSqlInfo.getPluginId());
			if(!isApkPlugin){
				FileManager.deleteFileFromPath(pluginSqlInfo.getPluginPath());
			}
		}else{
			// Rewrites the stored row when it no longer matches the parsed info. The stored state
			// is kept, so a plugin that was started stays started.
			boolean checkResult = mPluginLoader.checkSqlPluginInfo(pluginInfo,pluginSqlInfo);
			if(!checkResult){
				mPluginLoader.updateSqlPlugin(pluginInfo, pluginSqlInfo.getPluignState());
			}
			int pluginState = pluginSqlInfo.getPluignState();
			Plugin plugin = null;
			if(mPluginInstaller!=null){
				if(isApkPlugin){
					plugin = mPluginInstaller.createApkPlugin(pluginInfo);
				}else{
					plugin = mPluginInstaller.createPlugin(pluginInfo, new PluginContextImpl(mContext, mPluginLoader, pluginSqlInfo.getPluginId()));
				}
				if(plugin!=null){
					mPluginLoader.setPluginState(pluginState, plugin);
					mPluginLoader.addPluginCache(plugin);
					// Only state 3 restores abilities at load, matching what processStartPlugin
					// registers when it moves a plugin into state 3.
					if(pluginState == 3){
						mPluginInstaller.registPluginAbilities(plugin);
					}
				}else{
					installState = 32789;//创建插件失败
					noticeEventMessage(1004, installState, "", pluginEventCallback);
					mPluginLoader.deleteSqlPluginCache(pluginSqlInfo.getPluginId());
					if(!isApkPlugin){
						FileManager.deleteFileFromPath(pluginSqlInfo.getPluginPath());
					}
				}
			}
		}
		return installState;
	}
	
	
	/**
	 * Adopts an app that is already installed. An empty package name gives 32800 and a package
	 * without a plugin service gives 32801. Otherwise the callback is stored by package before the
	 * install event runs.
	 */
	final void processInstallExistApkPlugin(String packageName,String pluginType,PluginEventCallback pluginEventCallback){
		if(TextUtils.isEmpty(packageName)){
			Logging.i(TAG, "processInstallExistApkPlugin packageName is empty");
			noticeEventMessage(1000, 32800, null, pluginEventCallback);
		}else if(!checkApkPluginInstall(packageName)){
			Logging.i(TAG, "processInstallExistApkPlugin apk not install");
			noticeEventMessage(1000, 32801, pluginType, pluginEventCallback);
		}else{
			if(pluginEventCallback!=null){
				mApkEventCallbackMap.put(packageName, pluginEventCallback);
			}
			processAppInstallEvent(packageName);
		}
	}
	
	/**
	 * 处理安装插件
	 * @param filePath   下载后的文件路径
	 */
	final void processInstallPlugin(String filePath,String pluginId,PluginEventCallback pluginEventCallback){
		if(TextUtils.isEmpty(filePath)){
			Logging.i(TAG, "processInstallPlugin pluginPath is null");
			noticeEventMessage(1000, 32769, pluginId, pluginEventCallback);
		}else if(mPluginLoader!=null){
			PluginInfo pluginInfo = mPluginLoader.loadZipPluginInfo(filePath);
			if(pluginInfo==null){
				Logging.i(TAG, "processInstallPlugin plugin info is null");
				noticeEventMessage(1000, 32771, pluginId, pluginEventCallback);
				FileManager.deleteFileFromPath(filePath);
			}else if (!mPluginLoader.checkPluginVersion(pluginInfo)) {
				Logging.i(TAG,"processInstallPlugin version check error");
				noticeEventMessage(1000, 32772, pluginId, pluginEventCallback);
				FileManager.deleteFileFromPath(filePath);
			}else if(!mPluginLoader.checkPluginInfo(pluginId, pluginInfo)){
				Logging.i(TAG, "processInstallPlugin check plugin info error");
				noticeEventMessage(1000, 32771, pluginId, pluginEventCallback);
				FileManager.deleteFileFromPath(filePath);
			}else{
				PluginSummary pluginSummary = pluginInfo.getPluginSummary();
				String packageName = pluginSummary.getPackageName();
				if(packageName.equals(CustomConstant.PACKAGE_NAME)){
					if(mPluginLoader!=null){
						IPlugin plugin = mPluginLoader.getPluginCache(pluginId);
						if(plugin!=null){
							// A started plugin whose cached version is not lower than the new one
							// blocks the install. A cached plugin that is not started is stopped
							// and reinstalled even at an equal or lower version.
							if(!checkInstallVersion(pluginId, pluginInfo)&&plugin.getPluginState()==3){
								Logging.i(TAG, "processInstallPlugin cache version >= install version");
								noticeEventMessage(1000, 32772, pluginId, pluginEventCallback);
								return;
							}
							processStopPlugin(pluginId, pluginEventCallback);
						}
					}
					if(PluginFileHelper.isRomAvailSpaceEnough()){
						int successInstall = 32768;
						// Makes at most two install attempts. Only after the second failure is its
						// code reported and the installed files removed. Success on either attempt
						// reports 32768 and starts the plugin.
						for(int i = 0;i<=1;i++){
							successInstall = installAndCreatePlugin(pluginSummary.getId(),pluginInfo,filePath,pluginId,pluginEventCallback);
							if(successInstall==32768){
								noticeEventMessage(1000, 32768, pluginId, pluginEventCallback);
								processStartPlugin(pluginId, pluginEventCallback);
								break;
							}else{
								if(i==1){
									noticeEventMessage(1000, successInstall, pluginId, pluginEventCallback);
									mPluginInstaller.deleteInstallPlugin(filePath,pluginInfo);
									break;
								}
							}
						}
					}else{//通知手机空间不足
						Logging.i(TAG, "processInstallPlugin rom space not enough");
						noticeEventMessage(1000, 32770, pluginId, pluginEventCallback);
					}
				}else if(packageName.equals("com.iflytek.html")){//安装html插件
					String filePathTemp = "";
					if(!TextUtils.isEmpty(pluginInfo.getPluginSummary().getId())){
						// An existing install directory is replaced only when the package's
						// version is newer, otherwise the existing path is reused. The chosen path
						// is saved under the plugin id so getHtmlLoadPath can find it later.
						if(FileManager.checkFileExist(pluginSummary.getInstallPath())){
							if(checkHtmlPluginVersion(pluginSummary.getInstallPath(),pluginInfo)){
								filePathTemp = processInstallHtml(filePath,pluginInfo,pluginEventCallback);
							}else{
								filePathTemp = pluginSummary.getInstallPath();
							}
						}else{
							filePathTemp = processInstallHtml(filePath,pluginInfo,pluginEventCallback);
						}
						if(filePathTemp!=null&&!TextUtils.isEmpty(filePathTemp)){

							IflySetting.getInstance().setSetting(String.valueOf(pluginId), filePathTemp);
							noticeEventMessage(1000, 32768, pluginId, pluginEventCallback);
						}
					}else{
						noticeEventMessage(1000, 32771, pluginId, pluginEventCallback);
					}
				}else{
					// The callback is kept by package because an app install finishes outside this
					// method, through the system installer and later package events.
					if(pluginEventCallback!=null){
						mApkEventCallbackMap.put(packageName, pluginEventCallback);
					}
					if(checkApkPluginInstall(packageName)){
						processInstalledApk(filePath,pluginInfo,pluginEventCallback);
					}else{
						installApp(filePath);
					}
				}
			}
		}
	}

	/**
	 * Strictly greater wins: cached 3 against new 4 gives true, 4 against 4 gives false.
	 */
	private boolean checkInstallVersion(String pluginId,PluginInfo pluginInfo){
		if(mPluginLoader.getCachePluginVersion(pluginId)<mPluginLoader.getPluginVersion(pluginInfo)){
			return true;
		}
		return false;
	}
	
	/**
	 * An installed app whose plugin is not cached only needs its info loaded through
	 * processAppInstallEvent. A cached one is reinstalled from the file only when the file's
	 * version is newer.
	 */
	private void processInstalledApk(String filePath,PluginInfo pluginInfo,PluginEventCallback pluginEventCallback){
		String id = pluginInfo.getPluginSummary().getId();
		String packageName = pluginInfo.getPluginSummary().getPackageName();
		if(mPluginLoader!=null&&mPluginLoader.getPluginCache(id)==null){
			processAppInstallEvent(packageName);
		}else if(mPluginLoader!=null&&mPluginLoader.getPluginCache(id)!=null){
			if(checkInstallVersion(id, pluginInfo)){
				installApp(filePath);
			}else{
				Logging.i(TAG, "processInstalledApk cache version >= install version");
				noticeEventMessage(1000, 32772, id, pluginEventCallback);
			}
		}
	}
	
	/**
	 * Returns the summary's install path on success and an empty string on failure. On failure it
	 * also deletes that path and reports 32771, but only when the summary and its path are
	 * present.
	 */
	private String processInstallHtml(String filePath,PluginInfo pluginInfo,PluginEventCallback pluginEventCallback){
		String filePathTemp = "";
		if(mPluginInstaller!=null){
			int installResult = mPluginInstaller.handleInstallPlugin(filePath, pluginInfo);
			PluginSummary summays = pluginInfo.getPluginSummary();
			if(installResult!=32768){
				if(summays!=null&&!TextUtils.isEmpty(summays.getInstallPath())){
					FileManager.deleteFileFromPath(summays.getInstallPath());
					noticeEventMessage(1000, 32771, summays.getId(), pluginEventCallback);
				}
			}else{
				filePathTemp = summays.getInstallPath();
			}
		}
		return filePathTemp;
	}
	
	private boolean checkHtmlPluginVersion(String installPath,PluginInfo pluginInfo){
		int localVersion = 0;
		// The bundle's version is read from plugin.ini inside the install directory, so "/x/app"
		// is compared using "/x/app/plugin.ini".
		String iniPath = installPath+"/plugin.ini";
		PluginInfo pluginInfoLocal = mPluginLoader.getHtmlPluginIniInfo(iniPath);
		localVersion = mPluginLoader.getPluginVersion(pluginInfoLocal);
		if(localVersion< mPluginLoader.getPluginVersion(pluginInfo)){
			return true;
		}
		return false;
	}
	
	/**
	 * 处理卸载插件
	 * @param pluginId
	 */
	final void processDeletePlugin(final String pluginId,final PluginEventCallback pluginEventCallback){
		if(mPluginLoader!=null){
			IPlugin plugin = mPluginLoader.getPluginCache(pluginId);
			if(plugin==null){//如果缓存中没有该插件，说明该类型插件没有安装
				String filePath = getHtmlLoadPath(pluginId);
				if(!TextUtils.isEmpty(filePath)){
					FileManager.deleteFileFromPath(PluginFileHelper.getHtmlInstallPath(pluginId));
					IflySetting.getInstance().setSetting(String.valueOf(pluginId), "");
					noticeEventMessage(1003, 32768, pluginId, pluginEventCallback);
				}else{
					noticeEventMessage(1003, 32786, pluginId, pluginEventCallback);
				}
			} else if(plugin.getIsAPkPlugin()){//如果是apk插件，则卸载插件应用
				if(pluginEventCallback!=null){
					mApkEventCallbackMap.put(plugin.getPluginPackageName(), pluginEventCallback);
				}
				unInstallApp(plugin.getPluginPackageName());
			}else{
				// Stops the plugin before marking it state 2 and dropping it from the cache, so
				// its abilities are unregistered while it is still cached.
				processStopPlugin(pluginId,pluginEventCallback);
				mPluginLoader.setPluginState(2, plugin);
				mPluginLoader.deletePluginCache(plugin);
				noticeEventMessage(1003, 32768, pluginId, pluginEventCallback);
			}
		}
	}
	
	/**
	 * 通知插件安装卸载开始停止
	 * @param event
	 * @param error
	 * @param pluginId
	 */
	final void noticeEventMessage(int event,int error,String pluginId,PluginEventCallback pluginEventCallback){
		EventMessage eventMessage = new EventMessage(this);
		eventMessage.event = event;
		eventMessage.errorCode = error;
		eventMessage.pluginId = pluginId;
		eventMessage.callback = pluginEventCallback;
		Message msg = obtainNoticeMessage(event,eventMessage);
		mNoticeHandler.sendMessage(msg);
	}
	
	private void processNetCheck(final List<Integer> netTypeList,final PluginNetUpdateListener listener){
	}

	/**
	 * Returns an empty string when no path was saved for this type or the saved directory no
	 * longer exists.
	 */
	@Override
	public String getHtmlLoadPath(String type){
		String filePath = IflySetting.getInstance().getString(String.valueOf(type));
		if(TextUtils.isEmpty(filePath)||!FileManager.checkFileExist(filePath)){
			filePath = "";
		}
		return filePath;
	}
	
	private Message obtainNoticeMessage(int what,EventMessage eventMessage){
		Message msg = mNoticeHandler.obtainMessage();
		msg.what = what;
		msg.obj = eventMessage;
		return msg;
	}
	
	/**
	 * 处理停止插件
	 * @param pluginId
	 */
	final void processStopPlugin(String pluginId,PluginEventCallback pluginEventCallback){
		if(mPluginLoader!=null){
			IPlugin plugin = mPluginLoader.getPluginCache(pluginId);
			if(plugin==null){
				Logging.i(TAG, "processStartPlugin no cache plugin");
				noticeEventMessage(1002, 32786, pluginId, pluginEventCallback);
			}else if(plugin.getPluginState()==3){//只有已启动的插件才执行停止
				mPluginLoader.setPluginState(4, plugin);
				if(plugin.getIsAPkPlugin()){
					mPluginLoader.updatePluginCache(plugin);
				}else{
					mPluginLoader.updatePluginCache(mPluginLoader.unRegistPluginAbilities(plugin));
				}
				noticeEventMessage(1002, 32768, pluginId, pluginEventCallback);
				mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 0, 0, getNoticeObserver(1002, plugin)).sendToTarget();
			}else{
				noticeEventMessage(1002, 32777, pluginId, pluginEventCallback);
			}
		}
	}
	
	/**
	 * Starts a cached plugin unless it is already in state 2 or 3, which report 32777. In-process
	 * plugins register their abilities before the cache update. The registrar notice carries arg1
	 * 1 to mark the plugin as started.
	 */
	final void processStartPlugin(String pluginType,PluginEventCallback pluginEventCallback){
		if(mPluginLoader!=null){
			Plugin plugin = mPluginLoader.getPluginCache(pluginType);
			if(plugin==null){
				Logging.i(TAG, "processStartPlugin no cache plugin");
				noticeEventMessage(1001, 32786, pluginType, pluginEventCallback);
			}else if((plugin.getPluginState()!=2)&&(plugin.getPluginState()!=3)){//如果插件已经处于启动状态，则不执行启动
				mPluginLoader.setPluginState(3, plugin);
				if(plugin.getIsAPkPlugin()){
					mPluginLoader.updatePluginCache(plugin);
				}else{
					mPluginLoader.updatePluginCache(mPluginInstaller.registPluginAbilities(plugin));
				}
				noticeEventMessage(1001, 32768, pluginType, pluginEventCallback);
				mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 1, 0, getNoticeObserver(1001, plugin)).sendToTarget();
			}else{
				noticeEventMessage(1001, 32777, pluginType, pluginEventCallback);
			}
		}
	}
	
	@Override
	public void installExistApkPlugin(String packageName,String pluginType,
			PluginEventCallback pluginEventCallback) {
		PluginMessage pluginMessage = new PluginMessage(this);
		pluginMessage.callback=pluginEventCallback;
		pluginMessage.packageName = packageName;
		List<String> pluginTypeList = new ArrayList<String>();
		pluginTypeList.add(pluginType);
		pluginMessage.pluginTypeList=pluginTypeList;
		Message msg = obtainPluginMessage(MSG_APK_EXIST_PLUGIN_INSTALL, pluginMessage);
		if(msg!=null){
			mPluginHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the caller's thread without mLock, so it can overlap a queued load.
	 */
	@Override
	public int syncLoadPlugin(String pluginId) {
		return syncProcessLoadPlugin(pluginId);
	}
	
	/**
	 * Returns 33024 without a loader and 32784 when no stored row exists. Rows that are not in the
	 * host package give 32793, since app plugins load only through the asynchronous path.
	 * Otherwise it returns loadPluginImpl's code, with no callback.
	 */
	private int syncProcessLoadPlugin(String pluginId){
		int ret =  33024;
		if(mPluginLoader!=null){
			PluginSqlInfo pluginSqlInfo = mPluginLoader.queryPluginSqlinfo(pluginId);
			if(pluginSqlInfo==null){
				ret = 32784;
			}else{
				String packageName = pluginSqlInfo.getPackageName();
				if(TextUtils.isEmpty(packageName)||(!packageName.equals(CustomConstant.PACKAGE_NAME))){
					ret = 32793;
				}else{
					ret = loadPluginImpl(pluginSqlInfo,mPluginLoader.loadPluginInfo(pluginSqlInfo),false,null);
				}
				
			}
		}
		return ret;
	}

	@Override
	public boolean isLoadFinish() {
		return mLoadFinish;
	}

	@Override
	public boolean checkApkPluginExist(String packageName) {
		if(!TextUtils.isEmpty(packageName)){
			return checkApkPluginInstall(packageName);
		}
		return false;
	}
	
	/**
	 * Searches every service the loader reports as an app plugin and matches on the service's
	 * package name, so an app installed without a plugin service counts as absent.
	 */
	private boolean checkApkPluginInstall(String packageName){
		if(mPluginLoader!=null){
			List<ResolveInfo> resolveInfos = mPluginLoader.queryApkPluginResolveInfo();
			if(resolveInfos!=null&&resolveInfos.size()>0){
				for(ResolveInfo resolveInfo : resolveInfos){
					if(!TextUtils.isEmpty(packageName)){
						if(packageName.equals(resolveInfo.serviceInfo.packageName)){
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public void installApp(String filePath) {
		if(filePath==null){
			Logging.d(TAG,"installDownloadApp | file path is null");
		} else {
			installApplication(mContext, filePath);
		}
	}

	/**
	 * Hands the file to the system installer as a file URI with the Android package MIME type.
	 * Exceptions from startActivity are swallowed, so a failed launch leaves the callback stored
	 * in mApkEventCallbackMap without any notice.
	 */
	private void installApplication(Context context, String filePath) {
		if(!TextUtils.isEmpty(filePath)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.parse("file://"+filePath) ;
			intent.setDataAndType(uri, "application/vnd.android.package-archive") ;
			try{
				context.startActivity(intent) ;
			}catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Starts the system uninstall screen for the package. The plugin cleanup happens only after a
	 * package removal event reaches handleAppChanged.
	 */
	public void unInstallApp(String packageName){  
		if ( TextUtils.isEmpty(packageName) ) {  
			Logging.d(TAG,"unInstallApp | packageName is null");  
			return ;  
		}  
		try {   
			Uri packageURI = Uri.parse("package:"+packageName);  
			Intent uninst = new Intent(Intent.ACTION_DELETE, packageURI);  
			uninst.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(uninst);
		} catch (Exception exception){
			Logging.e(TAG, "", exception);
		}
	}
}
