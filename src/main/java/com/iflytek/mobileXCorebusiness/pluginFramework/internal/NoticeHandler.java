/*
 * Delivers plugin notifications on the main looper. A message with what 8 carries a NoticeObserver
 * and goes to the state observers. Any other message whose obj is an EventMessage goes to that
 * message's callback.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程通知插件事件回调和状态观察者
 */
final class NoticeHandler extends Handler {
	private final PluginManagerImpl manager;

	NoticeHandler(PluginManagerImpl outer, PluginManagerImpl manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 8) {
			NoticeObserver observer = (NoticeObserver) msg.obj;
			// The notification is dropped when the manager has no register.
			if (manager.mPluginRegister != null) {
				// arg1 equal to 1 becomes isStarted true; any other value gives false.
				manager.mPluginRegister.notifyPluginState(observer.event, observer.plugin, msg.arg1 == 1);
			}
		} else if (msg.obj instanceof EventMessage) {
			EventMessage eventMessage = (EventMessage) msg.obj;
			if (eventMessage.callback != null) {
				eventMessage.callback.onPluginEvent(eventMessage.event, eventMessage.errorCode, eventMessage.pluginId);
			}
		}
	}
}
