package com.iflytek.mobileXCorebusiness.base.environment;

/**
 * <p>
 * 应用运行环境接口
 * </p>
 * 
 */
public interface IEnvironment {
    /**
     * 应用安装包名称.
     *
     * @return the my package name
     */
    public String getMyPackageName();


    /**
     * 获取IMSI
     * @return IMSI
     */
    public String getIMSI();

    /**
     * 获取IMEI号码
     * @return IMEI号码
     */
    public String getIMEI();
    
    public String getAuthToken();
    
    /**
     * 获取键值为key的实验数据
     * @param key
     * @return
     */
    public String getGrayControl(String key);

    /**
     * 获取UID
     * @return
     */
    public String getUID();

    public String getAppId();
    
    /**
     * 获取系统名称.
     *
     * @return the oS name
     */
    public String getOSName();

    /**
     * 获取支持的API级别
     * 
     * @return
     */
    public int getOSVersionCode();

    /**
     * 返回系统版本名称
     * 
     * @return
     */
    public String getOSVersionName();

    /**
     * 获取APN
     *
     * @return the aPN
     */
    public String getAPN();

    /**
     * 获取当前应用版本名称
     * 
     * @return
     */
    public String getMyVersionName();

    /**
     * 获取当前应用版本号
     * 
     * @return
     */
    public int getMyVersionCode();

    /**
     * 判断是否连接上网络.
     *
     * @return true, if is network available
     */
    public boolean isNetworkAvailable();

    /**
     * 判断SDcard是否存在且可以写入
     * 
     * @return
     */
    public boolean isExternalStorageAvailable();

    /**
     * 获取ROM剩余容量，该值单位为M
     * 
     * @return
     */
    public long getRomAvailableSize();

    /**
     * 返回手机型号
     * 
     * @return
     */
    public String getPhoneModel();

    /**
     * 获取当前机器的屏幕宽度
     * 
     * @return
     */
    public int getScreenWidth();

    /**
     * 获取当前机器的屏幕高度
     * 
     * @return
     */
    public int getScreenHeight();

    /**
     * 获取当前机器的分辨率
     * @return
     */
    public String getResolution();
    
    /**
     * 获取当前机器的物理密度
     * @return
     */
    public float getDensity();

    /**
     * 是否连接到WIFI
     * 
     * @return
     */
    public boolean isWifi();
    
    /**
     * 获取网络类型
     *
     * @return
     */
    public String getNetworkTypeName();

    /**
     * 获取渠道ID
     * @return
     */
    public String getDownloadChannelId();

    /**
     * 获取渠道名称
     * @return
     */
    public String getDownloadChannelName();
    
    /**
     * This has no modifier but is still public, because interface methods are implicitly public.
     */
    String getUserAgent();
}
