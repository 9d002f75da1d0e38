package com.iflytek.mobileXCorebusiness.businessFramework.download;

/**
 * 业务平台的下载管理（应用的下载走 ThinDownloadManager）
 */
public class DownloadManager {
}
