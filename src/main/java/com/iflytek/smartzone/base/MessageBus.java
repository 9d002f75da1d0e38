/*
 * Creates on first use one otto Bus shared by the whole app; the method is synchronized, so racing
 * first calls still get the same instance.
 */
package com.iflytek.smartzone.base;

import com.squareup.otto.Bus;

/**
 * 全局消息总线（otto），页面在主线程注册、注销和发送消息
 */
public class MessageBus {

    private static Bus busInstance;

    public static synchronized Bus getBusInstance() {
        if (busInstance == null) {
            busInstance = new Bus();
        }
        return busInstance;
    }

}
