/*
 * Silently checks a fixed sequence of apps for plugin updates and, on Wi-Fi with enough storage,
 * downloads each new plugin APK in the background. onStartCommand sets up the helpers and calls
 * sendRequest, which picks the next app from the static counter code and asks RequestUtil for its
 * plugin info. The reply comes back through the Handler into handleMessage, which records the
 * upgrade kind in SZApplication.pluginMap and then either starts initDownload or moves on. Every
 * exit path of the download, including its completion and failure callbacks, calls sendRequest
 * again, so the apps are handled one at a time until the counter passes 3 and the service stops
 * itself.
 */
package com.iflytek.smartzone.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FileUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.plugin.core.manager.PluginManagerHelper;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.List;

public class SilentDownLoadService extends Service implements Handler.Callback {

    private Handler handler;
    private RequestUtil requestUtil;
    private AppsDao appsDao;
    private AppsInfo currentApp;
    private DownloadRequest request;
    String localPath;
    private int downloadId = -2;
    private ThinDownloadManager downloadManager;
    PluginBean pluginBean;
    /**
     * Static, so it is shared by every instance in the process and is not reset in onStartCommand;
     * values 0 to 3 pick an app, and anything higher stops the service.
     */
    private static int code = 0;

    /**
     * Builds the final APK location by adding a per-app file name to the plugin directory, e.g.
     * "Z002003" gives the plugin path plus "House.apk"; "Z002004" and unknown codes give "".
     */
    final String getFilePath(String appCode) {
        StringBuilder filePath = new StringBuilder();
        filePath.append(CommUtil.getPluginFilePath(this));
        String cd = "";
        switch (appCode) {
            case "Z002001":
                cd = filePath.append("PublicService.apk").toString();
                break;
            case "Z002002":
                cd = filePath.append("NeighborhoodCircle.apk").toString();
                break;
            case "Z002003":
                cd = filePath.append("House.apk").toString();
                break;
            case "Z002004":
                cd = "";
                break;
            case "Z002005":
                cd = filePath.append("SocialDY.apk").toString();
                break;
        }
        return cd;
    }

    /**
     * Expects pluginBean to be set by handleMessage; each early return still calls sendRequest so
     * the sequence carries on with the next app.
     */
    private void initDownload() {
        if (!NetStateUtil.isWifiConnected(this)) {
            sendRequest();
            return;
        }
        // Forcing code to 5 makes the following sendRequest fall into its default branch, so low
        // storage stops the whole run instead of just skipping this app.
        if (FileUtil.getSystemSize() < 30) {
            BaseToast.showToastNotRepeat(this, "内部存储空间不足", 2000);
            code = 5;
            sendRequest();
            return;
        }
        if (StringUtils.isBlank(pluginBean.getAppUrl())) {
            sendRequest();
            return;
        }
        Uri uri = Uri.parse(pluginBean.getAppUrl());
        Uri path = Uri.parse(localPath);
        // The file is first written to temp.apk and only copied under its plugin name once the
        // download completes.
        request = new DownloadRequest(uri).setDestinationURI(path).setPriority(DownloadRequest.Priority.HIGH).setStatusListener(new DownloadStatusListenerV1() {

            @Override
            public void onProgress(DownloadRequest req, long bytesRead, long totalBytes, int progress) {

            }

            @Override
            public void onDownloadFailed(DownloadRequest req, int errorCode, String errorMessage) {
                Log.d("dbq", "silent download fail");
                updateDownloadConfig("0");
                sendRequest();
            }

            @Override
            public void onDownloadComplete(DownloadRequest req) {
                Log.d("dbq", "silent download success");
                if (pluginBean != null) {
                    // Copies the temp file to the app-specific path, deletes the temp file, stores
                    // the new version and marks the download state "1" before moving on.
                    FileUtil.copyFile(localPath, getFilePath(pluginBean.getAppCode()), true);
                    FileUtil.deleteFile(new File(localPath));
                    updatePluginConfig();
                    updateDownloadConfig("1");
                    sendRequest();
                }
            }
        });
        // downloadId starts at -2, so the first query finds no such download; a new download is
        // started only in that case, and any other state skips to the next app.
        int state = downloadManager.query(downloadId);
        // 64: no download with this id is known to the manager
        if (state == 64) {
            updateDownloadConfig("2");
            downloadId = downloadManager.add(request);
        } else {
            sendRequest();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("dbqiu", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("dbqiu", "onDestroy");
        super.onDestroy();
    }

    /**
     * Creates the handler, DAO, temp path and download manager on every start; sendRequest and the
     * callbacks depend on these fields.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler = new Handler(this);
        requestUtil = new RequestUtil(this, handler);
        appsDao = new AppsDao(this);
        localPath = CommUtil.getPluginFilePath(this) + "temp.apk";
        downloadManager = ((SZApplication) getApplication()).getThinDownloadManager();
        Log.d("dbqiu", "onStartCommand");
        sendRequest();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * E.g. with code 0 it queries app "2004" and leaves code at 1; the reply arrives later in
     * handleMessage.
     */
    final void sendRequest() {
        switch (code) {
            case 0:
                currentApp = appsDao.getAppInfoByAppID("2004");
                requestUtil.getAppInfo(currentApp);
                break;
            case 1:
                currentApp = appsDao.getAppInfoByAppID("2001");
                requestUtil.getAppInfo(currentApp);
                break;
            case 2:
                currentApp = appsDao.getAppInfoByAppID("2006");
                requestUtil.getAppInfo(currentApp);
                break;
            case 3:
                currentApp = appsDao.getAppInfoByAppID("2009");
                requestUtil.getAppInfo(currentApp);
                break;
            default:
                Log.d("dbqiu", "stop silent service");
                stopSelf();
                break;
        }
        code++;
    }

    /**
     * Writes the state to every stored record with the plugin's app code: "2" when a download
     * starts, "1" on success, "0" on failure.
     */
    final void updateDownloadConfig(String state) {
        for (AppsInfo appsInfo : appsDao.getAppInfoByAppCode(pluginBean.getAppCode())) {
            appsInfo.setDownloadState(state);
            appsDao.saveAppInfo(appsInfo);
        }
    }

    /**
     * Uses appsInfos.get(0), so at least one record with this app code must exist, otherwise an
     * IndexOutOfBoundsException is thrown.
     */
    final void updatePluginConfig() {
        List<AppsInfo> appsInfos = appsDao.getAppInfoByAppCode(pluginBean.getAppCode());
        for (AppsInfo appsInfo : appsInfos) {
            appsInfo.setAppVersionCode(pluginBean.getAppVersion());
            appsInfo.setAppVersionName(pluginBean.getAppVersionName());
            appsDao.saveAppInfo(appsInfo);
        }
        String pkg = appsInfos.get(0).getAppPackage();
        PluginManagerHelper.remove(pkg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case RequestUtil.CHECK_PLUGIN:
                if (result.isFlag()) {
                    // pluginMap is set to "2" for a forced upgrade, "1" for a recommended one and
                    // "3" when there is no plugin data; only downloadWay "0" leads to a silent
                    // download.
                    pluginBean = new Gson().fromJson(result.getData(), PluginBean.class);
                    if (pluginBean != null) {
                        if ("1".equals(pluginBean.getForceUpdateFlag())) {
                            // 强制升级
                            updatePluginMap("2");
                        } else {
                            // 推荐升级
                            updatePluginMap("1");
                        }
                        if ("0".equals(pluginBean.getDownloadWay())) {
                            initDownload();
                        } else {
                            sendRequest();
                        }
                    } else {
                        updatePluginMap("3");
                        sendRequest();
                    }
                } else {
                    sendRequest();
                }
                break;

        }
        return false;
    }

    /**
     * Keyed by currentApp, the app just queried, rather than by pluginBean; "Z002004" and unknown
     * codes record nothing. The local code hides the static counter.
     */
    private void updatePluginMap(String state) {
        String code = currentApp.getAppCode();
        switch (code) {
            case "Z002001":
                SZApplication.pluginMap.put("gy", state);
                break;
            case "Z002002":
                SZApplication.pluginMap.put("xc", state);
                break;
            case "Z002003":
                SZApplication.pluginMap.put("jz", state);
                break;
            case "Z002005":
                SZApplication.pluginMap.put("dy", state);
                break;
            case "Z002004":
                break;
        }
    }
}
