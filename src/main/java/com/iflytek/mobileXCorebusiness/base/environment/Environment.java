/*
 * Gathers device, OS, app-version, storage and network facts, mostly through static helpers that
 * read Build fields or query Android system services directly, and keeps one lazily created
 * instance that owns an AppConfig. That instance is built from the application context. On
 * configuration change it lets the base class handle the change first, then writes the channel id
 * (read from a fixed asset config) and the absolute screen size as "width*height" into the
 * AppConfig. Screen width and height are cached in static fields after their first nonzero read,
 * and failures in version and system-property lookups are swallowed and returned as null or 0.
 */
package com.iflytek.mobileXCorebusiness.base.environment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.iflytek.mobileXCorebusiness.base.business.AppConfig;
import com.iflytek.mobileXCorebusiness.base.system.SimInfoManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class Environment extends BaseEnvironment {
    private static final String TAG = "Environment";
    private static final String ASSET_CHANNEL_CONFIG = "config/viafly_channel_config.xml";
    /**
     * volatile is needed for the double-checked locking below, so that another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile Environment mInstance = null;

    /**
     * Zero means not read yet; once a nonzero size is stored it is kept for the life of the
     * process and the display is not queried again.
     */
    private static int mScreenHeight = 0;
    private static int mScreenWidth = 0;
    private AppConfig mAppConfig;

    public static Environment getInstance(Context context) {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two racing threads from both constructing it. The context matters only on
        // the very first call.
        if (null == mInstance) {
            synchronized (Environment.class) {
                if (null == mInstance) {
                    // The application context is stored rather than the caller's context, so the
                    // singleton does not hold on to an Activity.
                    mInstance = new Environment(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private Environment(Context context) {
        mAppConfig = new AppConfig(context);
    }
    
    
    public static String getManufacturer() {
    	return Build.MANUFACTURER;
    }

    /**
     * 获取当前程序的版本信息
     * 
     * @return
     */
    public static String getMyVersionName(Context context) {
        // Any exception from the package lookup makes this return null, so callers must handle a
        // null name.
        PackageInfo pInfo = null;
        try {
            PackageManager pManager = context.getPackageManager();
            pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
        }
        return null;
    }

    public static int getMyVersionCode(Context cx) {
        // On any exception this returns 0, the same value a failed lookup gives.
        PackageInfo pInfo = null;
        try {
            PackageManager pManager = cx.getPackageManager();
            pInfo = pManager.getPackageInfo(cx.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 返回系统版本名称
     * 
     * @return
     */
    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 返回系统版本号
     * 
     * @return
     */
    public static int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 返回手机型号
     * 
     * @return
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }
    
    public static boolean isMIUIRom() {
        boolean isMIUI = false;
        try {
            // MIUI is detected only by whether this class can be loaded; ClassNotFoundException or
            // any other exception yields false.
            Class.forName("miui.os.Build");
            isMIUI = true;
        } catch (Exception e) {
            isMIUI = false;
        }
        return isMIUI;
    }
       
    /**
     * 判断是否是Motorola手机
     * @return
     */
    public static boolean isMotoManufaturer(){
    	String manufaturer = getManufacturer();
    	// Case-insensitive substring match, e.g. "Motorola" becomes "motorola", which contains
    	// "moto", giving true.
    	if(!TextUtils.isEmpty(manufaturer) && manufaturer.toLowerCase().contains("moto")){
    		return true;
    	}
    	return false;
    }

    /**
     * 获取当前机器的屏幕宽度
     * 
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // A zero width triggers a display query; a nonzero width is returned from the cache.
        if (0 == mScreenWidth) {
            WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wManager.getDefaultDisplay().getWidth();
        }
        return mScreenWidth;
    }

    /**
     * 获取当前机器的屏幕高度
     * 
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        if (0 == mScreenHeight) {
            WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mScreenHeight = wManager.getDefaultDisplay().getHeight();
        }
        return mScreenHeight;
    }

    /**
     * 是否连接到WIFI
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // A null active network means no connection and gives false; a connected mobile network
        // also gives false.
        return (activeNetInfo != null)
                && (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 获取ROM剩余容量，该值单位为M
     * @return
     */
    public static long getRomAvailableSize() {
        String path = android.os.Environment.getDataDirectory().getAbsolutePath();
        StatFs stat = new StatFs(path);
        // restat makes the block counts current for this path before they are read.
        stat.restat(path);
        // The cast to long comes before the multiplication so large volumes don't overflow int,
        // e.g. 1,000,000 blocks * 4096 bytes = 4,096,000,000 bytes, then /1024 = 4,000,000, then
        // /1024 = 3906 MB, the fraction dropped by integer division.
        long size = (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024 / 1024;
        return size;
    }

    /**
     * 判断SDcard是否存在且可以写入
     * @return
     */
    public static boolean isExternalStorageAvailable() {
        String sdCardState = android.os.Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
        if (sdCardState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Returns "name;code", e.g. LTE gives "LTE;13". A null context returns "", and a missing
     * telephony service leaves the code at 0, giving "UNKNOWN;0".
     */
    public static String getNetworkTypeName(Context cx) {
        if (cx == null) {
            return "";
        }
        int netType = 0;
        String netName = null;
        TelephonyManager tm = (TelephonyManager) cx.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            netType = tm.getNetworkType();
        }
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netName = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netName = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netName = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netName = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netName = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netName = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netName = "HSPAP";
                break;
            // Any code not listed maps to UNKNOWN, but the raw numeric code is still appended
            // after the semicolon.
            default:
                netName = "UNKNOWN";
        }
        return netName + ";" + netType;
    }

    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Context cx) {
        super.onConfigurationChanged(newConfig, cx.getApplicationContext());
        mAppConfig.setChannelId(getChannelId(cx.getApplicationContext()));

        // 分辨率
        StringBuilder sb = new StringBuilder();
        // Produces a string such as "1080*1920" from the base class's absolute width and height.
        sb.append(getAbsScreenWidth());
        sb.append("*");
        sb.append(getAbsScreenHeight());
        mAppConfig.setSymResolution(sb.toString());
    }

    @Override
    public void networkConnectionChange(Context cx, SimInfoManager simInfoMgr) {
        super.networkConnectionChange(cx.getApplicationContext(), simInfoMgr);
    }

    public String getChannelId(Context context) {
        // Always resolves the channel through the base class using the fixed asset path above.
        return super.getChannelId(context.getApplicationContext(), ASSET_CHANNEL_CONFIG);
    }

    /**
     * 获取系统的变量值
     * @param command
     * @param param
     * @return
     */
    public static String getSystemProperty(String command, String param) {
        String result = null;
        BufferedReader bufferedReader = null;
        try {
            // Command and param are joined with no separator, so the caller must supply any space,
            // e.g. "getprop " plus a property name.
            Process process = Runtime.getRuntime().exec(command + param);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(),
                    "utf-8"), 1024);
            // Only the first output line is kept; no output gives null from readLine, and an
            // IOException also gives null.
            result = bufferedReader.readLine();
        } catch (IOException ex) {
            result = null;
        } finally {
            // Errors while closing the reader are ignored, so they never replace the result
            // already read.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }
}
