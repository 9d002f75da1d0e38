package com.iflytek.smartzone;

import com.iflytek.smartzone.util.ConfigUtil;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** The portal stand-in, running in-process on loopback; the app's hosts point at it (GUIDE decision 4). */
public final class Portal {

    public static final PortalServer SERVER = PortalServer.start(0);

    static {
        System.setProperty("smartzone.host", "http://127.0.0.1:" + SERVER.getPort());
    }

    private Portal() {
    }

    /** Points the running app at the stand-in (the Application read its hosts before the test began). */
    public static void connect() {
        ConfigUtil.setProtalIp();
    }

    /** Runs the main looper until the condition holds: replies arrive from Volley's threads. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a while, for what must not happen. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
