/*
 * Process-wide holder, created on first use, for the signed-in Account of the neighborhood circle.
 * sAccount is a plain public field that callers set and read directly without locking.
 */
package com.iflytek.smartzone.base;

/**
 * 邻里圈的全局数据：当前登录的账户
 */
public class NeighborhoodCircleApp {

    private static NeighborhoodCircleApp instance;

    /** 当前登录的账户 */
    public Account sAccount;

    public static synchronized NeighborhoodCircleApp getInce() {
        if (instance == null) {
            instance = new NeighborhoodCircleApp();
        }
        return instance;
    }
}
