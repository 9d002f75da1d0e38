/*
 * Holds app-wide settings: database name and version, storage folder names, share and invite
 * texts, image limits and crash-log switches. The two server base URLs stay null until setProtalIp
 * runs, which picks fixed addresses or a host from a system property.
 */
package com.iflytek.smartzone.util;

public class ConfigUtil {

    public static final int testType = 3;

    public static final boolean IS_SECURITY = true;
    /**
     * 数据库相关
     */
    public static final int DATABASE_VERSION = 10;
    public static final String DATABASE = "SmartZone";

    /**
     * 文件路径
     */
    public static final String FILE_DOWNLOAD = "download";
    public static final String FILE_IMG = "img";
    public static final String FILE_TEMP = "temp";
    public static final String FILE_UNZIP = "unzip";
    public static final String ROOT_FILE = "iFlytek_SmartZone";
    public static final String UPDATE_NAME = "SmartZone_bh.apk";

    /**
     * 分享内容
     */
    public static  String SHARE_IP = "http://www.community.example/mobile-share-bh/share.html";
    public static String SHARE_IMAGE = "http://www.community.example/app_icon/app_icon.png";
    public static String SHARE_CONTENT = "亲，给你推荐“世纪早茶”app，了解社区百态、分享身边事、轻松办理各种事务...";
    /**
     * The %1$s slot takes the first format argument, such as an invite code passed to
     * String.format.
     */
    public static String INVITE_CONTENT = "使用邀请码%1$s，注册后即可获得积分，快来加入世纪早茶吧";

    /**
     * Null until setProtalIp is called.
     */
    public static String PORTAL_IP;//主服务器IP
    public static String HTML5_IP;

    public static  void  setProtalIp(){
        PORTAL_IP = "http://203.0.113.10:8802/mserver/rest/ms/";
        HTML5_IP = "http://203.0.113.10:8801";
        // 指向本机的服务器(启动和测试时设置)
        String host = System.getProperty("smartzone.host");
        if (host != null) {
            PORTAL_IP = host + "/mserver/rest/ms/";
            HTML5_IP = host;
        }
    }
    /**
     * 图片最大大小
     */
    public static final int IMG_SIZE = 1024;

    public static final String DEFAULT_IMG_TYPE = ".jpg";

    public static final String PACKAGE_NAME = "com.iflytek.smartzonebh";

    /**
     * 程序崩溃日志
     */
    public static final boolean ERROR_LOG = true;
    public static final boolean ERROR_OPEN = true;
}
