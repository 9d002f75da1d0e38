/*
 * Keeps a process-wide registry that maps each plugin id to its state observers, and sends plugin
 * state events out to them. Registration and removal are synchronized on the single instance.
 * Notification reads the map without locking and relies on the copy-on-write lists, so an observer
 * may register or unregister from inside its own callback.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件状态观察者的注册表
 */
final class PluginRegisterImpl {
	private static final PluginRegisterImpl mInstance = new PluginRegisterImpl();
	/**
	 * A list is created on the first registration for an id and stays in the map after its last
	 * observer is removed.
	 */
	private final Map<String, List<PluginStateObserver>> mObservers = new ConcurrentHashMap<String, List<PluginStateObserver>>();

	private PluginRegisterImpl() {
	}

	static PluginRegisterImpl getInstance() {
		return mInstance;
	}

	synchronized boolean registPluginStateObserver(String pluginId, PluginStateObserver observer) {
		if (pluginId == null || observer == null) {
			return false;
		}
		List<PluginStateObserver> observers = mObservers.get(pluginId);
		if (observers == null) {
			observers = new CopyOnWriteArrayList<PluginStateObserver>();
			mObservers.put(pluginId, observers);
		}
		// A duplicate registration, judged by equals, returns false and leaves the list unchanged.
		return observers.contains(observer) ? false : observers.add(observer);
	}

	synchronized boolean unRegistPluginStateObserver(String pluginId, PluginStateObserver observer) {
		List<PluginStateObserver> observers = pluginId == null ? null : mObservers.get(pluginId);
		return observers != null && observers.remove(observer);
	}

	void notifyPluginState(int event, IPlugin plugin, boolean isStarted) {
		// A null plugin or an id with no observers does nothing; observers run on the caller's
		// thread, in registration order.
		List<PluginStateObserver> observers = plugin == null ? null : mObservers.get(plugin.getPluginId());
		if (observers != null) {
			for (PluginStateObserver observer : observers) {
				observer.onPluginStateChanged(event, plugin, isStarted);
			}
		}
	}
}
