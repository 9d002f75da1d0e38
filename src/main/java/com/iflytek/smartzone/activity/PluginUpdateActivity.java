/*
 * Full-screen dialog that offers to download or update one plugin APK described by a PluginBean
 * parsed from the "data" intent extra. onCreate fills in name, size and update notes, picks the
 * update panel when the plugin file already exists or the download panel otherwise, and writes a
 * state into SZApplication.pluginMap. A confirm click checks free space and URL, then queues a
 * ThinDownloadManager request into a temporary "test.apk" under the plugin folder. On completion
 * the temp file is copied to the plugin's own file name and deleted, the stored versions are
 * updated, and RESULT_OK is returned. Every exit goes through onBackPressed, which cancels the
 * current download id before finishing.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.HorizontalProgressBar;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FileUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzonebh.R;
import com.plugin.core.manager.PluginManagerHelper;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.List;

public class PluginUpdateActivity extends BaseActivity {
    @ViewInject(id = R.id.tv_update_cancel, listenerName = "onClick", methodName = "onClick")
    private TextView updataCancelTv;

    @ViewInject(id = R.id.tv_plugin_cancel, listenerName = "onClick", methodName = "onClick")
    private TextView cancelTv;
    @ViewInject(id = R.id.tv_plugin_sure, listenerName = "onClick", methodName = "onClick")
    private TextView surelTv;
    @ViewInject(id = R.id.iv_plugin_download_remove, listenerName = "onClick", methodName = "onClick")
    private ImageView pluginRemoveIv;
    @ViewInject(id = R.id.tv_plugin_download, listenerName = "onClick", methodName = "onClick")
    private TextView downLoadTv;
    @ViewInject(id = R.id.tv_update_sure, listenerName = "onClick", methodName = "onClick")
    private TextView updateSureTv;
    @ViewInject(id = R.id.tv_apk_size)
    private TextView updateSizeTv;
    @ViewInject(id = R.id.ll_update_content)
    private LinearLayout updateContentLl;
    @ViewInject(id = R.id.tv_plugin_name)
    private TextView pluginNameTv;
    @ViewInject(id = R.id.tv_plugin_size)
    private TextView pluginSizeTv;
    @ViewInject(id = R.id.ll_plugin_net)
    private LinearLayout pluginNoteLl;
    @ViewInject(id = R.id.tv_update_tip)
    private TextView updateTip;
    @ViewInject(id = R.id.tv_current_size)
    TextView currentSizeTv;
    @ViewInject(id = R.id.tv_total_size)
    TextView totalSizeTv;
    @ViewInject(id = R.id.hp_plugin_progress)
    HorizontalProgressBar pluginProgressBar;
    @ViewInject(id = R.id.ll_download_tip)
    private LinearLayout downloadTipLl;
    @ViewInject(id = R.id.ll_downloading)
    private LinearLayout downloadingLl;
    @ViewInject(id = R.id.rl_plugin_update)
    private RelativeLayout updateRl;
    DownloadRequest request;
    private String url;
    private ThinDownloadManager downloadManager;
    /**
     * Id returned by downloadManager.add; it is -1 until a download has been queued, and it is the
     * id cancelled in onBackPressed.
     */
    int downloadId = -1;
    String localPath;
    PluginBean pluginBean;
    /**
     * Set by the cancel buttons and the back key before onBackPressed cancels the download, so the
     * failure callback shows "cancelled" instead of "download failed"; volatile because the
     * download callbacks read it.
     */
    volatile boolean isPositive = false;
    private AppsDao appsDao;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update_cancel:
                // Under the forced-update flag "1", cancelling finishes without setting RESULT_OK;
                // otherwise RESULT_OK is set before closing.
                if ("1".equals(pluginBean.getForceUpdateFlag())) {
                    onBackPressed();
                    break;
                }
                setResult(RESULT_OK);
                onBackPressed();
                break;
            case R.id.tv_plugin_cancel:
            case R.id.iv_plugin_download_remove:
                isPositive = true;
                onBackPressed();
                break;
            case R.id.tv_update_sure:
            case R.id.tv_plugin_download:
            case R.id.tv_plugin_sure:
                // Any value below 30 from FileUtil.getSystemSize closes the dialog with a
                // low-storage toast before a download is queued.
                if (FileUtil.getSystemSize() < 30) {
                    BaseToast.showToastNotRepeat(PluginUpdateActivity.this, "内部存储空间不足", 2000);
                    onBackPressed();
                    return;
                }
                if (StringUtils.isBlank(url)) {
                    BaseToast.showToastNotRepeat(PluginUpdateActivity.this, "下载地址为空，请联系管理员", 2000);
                    onBackPressed();
                    return;
                }
                // Only a query result of 64 for the stored id starts a new download; any other
                // status shows the still-downloading toast and leaves the screen as it is.
                if (downloadManager.query(downloadId) == 64) {
                    initDownload();
                    // The request must be built before add, because add returns the id that the
                    // listener callbacks compare against.
                    downloadId = downloadManager.add(request);
                    downloadTipLl.setVisibility(View.GONE);
                    updateRl.setVisibility(View.GONE);
                    downloadingLl.setVisibility(View.VISIBLE);
                } else {
                    BaseToast.showToastNotRepeat(PluginUpdateActivity.this, "该服务正在下载中，请耐心等待", 2000);
                    return;
                }

                break;
            default:
                break;
        }

    }


    /**
    * @Title: getFilePath
    * @Description: 根据插件编码获取插件文件路径
    */
    final String getFilePath(String ids) {
        // The plugin folder is joined with a file name chosen by app code, e.g. "Z002003" gives
        // the folder path plus "House.apk"; codes that reach no assignment leave the path empty.
        String path = "";
        StringBuilder sb = new StringBuilder();
        sb.append(CommUtil.getPluginFilePath(this));
        switch (ids) {
            case "Z002001":
                path = sb.append("PublicService.apk").toString();
                break;
            case "Z002002":
                path = sb.append("NeighborhoodCircle.apk").toString();
                break;
            case "Z002003":
                path =sb.append("House.apk").toString();
                break;
            case "Z002004":
                break;
            case "Z002005":
                path = sb.append("SocialDY.apk").toString();
                break;
            default:
                break;
        }
        return path;
    }

    /**
    * @Title: initDownload
    * @Description: 创建下载请求
    */
    private void initDownload() {
        Uri downlaodUri = Uri.parse(url);
        Uri destinationUri = Uri.parse(localPath);
        request = new DownloadRequest(downlaodUri).setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH).setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest request) {
                        // Each callback acts only when the current request's id equals the id
                        // stored from add.
                        if (PluginUpdateActivity.this.request.getDownloadId() == downloadId) {
                            BaseToast.showToastNotRepeat(PluginUpdateActivity.this, "下载成功", 2000);
                            //将下好的文件拷贝到相应的插件目录，删除临时插件
                            FileUtil.copyFile(localPath, getFilePath(pluginBean.getAppCode()), true);
                            FileUtil.deleteFile(new File(localPath));
                            // Runs before RESULT_OK and closing, so the stored version data is
                            // already updated when the caller gets the result.
                            updatePluginConfig();
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest request,
                                                 int errorCode, String errorMessage) {
                        if (PluginUpdateActivity.this.request.getDownloadId() == downloadId) {
                            // Both the cancelled and the failed case delete the partial temp file
                            // and close the dialog; only the toast text differs.
                            if (isPositive == true) {
                                BaseToast.showToastNotRepeat(PluginUpdateActivity.this, "取消下载", 2000);
                            } else {
                                BaseToast.showToastNotRepeat(PluginUpdateActivity.this, "下载失败", 2000);
                            }
                            FileUtil.deleteFile(new File(localPath));
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onProgress(DownloadRequest request, long totalBytes,
                                           long downlaodedBytes, int progress) {
                        if (PluginUpdateActivity.this.request.getDownloadId() == downloadId) {
                            // Byte counts are shown in megabytes with two decimals; 5,242,880
                            // downloaded bytes becomes "5.00".
                            currentSizeTv.setText(String.format("%.2f", (float) downlaodedBytes / 1024 / 1024));
                            totalSizeTv.setText(String.format("%.2f", (float) totalBytes / 1024 / 1024));
                            pluginProgressBar.setProgress(progress);
                        }
                    }
                });
    }

    /**
    * @Title: updatePluginConfig
    * @Description: 更新插件版本信息
    */
    final void updatePluginConfig() {
        // Every AppsInfo row with this app code gets the new version code and name and is saved
        // again.
        List<AppsInfo> appslist = appsDao.getAppInfoByAppCode(pluginBean.getAppCode());
        for (AppsInfo appsInfo : appslist) {
            appsInfo.setAppVersionCode(pluginBean.getAppVersion());
            appsInfo.setAppVersionName(pluginBean.getAppVersionName());
            appsDao.saveAppInfo(appsInfo);
        }
        // Called after the version rows are saved.
        PluginManagerHelper.removeAll();
    }

    /**
    * @Title: updatePluginMap
    * @Description: 更新插件状态
    */
    private void updatePluginMap(String state) {
        // Each known app code has its own pluginMap key; codes with no put leave the map
        // unchanged.
        switch (pluginBean.getAppCode()) {
            case "Z002001":
                SZApplication.pluginMap.put("gy", state);
                break;
            case "Z002002":
                SZApplication.pluginMap.put("xc", state);
                break;
            case "Z002003":
                SZApplication.pluginMap.put("jz", state);
                break;
            case "Z001004":
                break;
            case "Z002005":
                SZApplication.pluginMap.put("dy", state);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_update);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        Intent intent = this.getIntent();
        if (intent != null) {
            String params = intent.getStringExtra("data");
            if (StringUtils.isNotBlank(params)) {
                Gson gson = new Gson();
                pluginBean = gson.fromJson(params, PluginBean.class);
            }
        }
        if (pluginBean != null) {
            pluginNameTv.setText(pluginBean.getAppName());
            pluginSizeTv.setText(pluginBean.getAppSize());
            updateSizeTv.setText("版本大小：" + pluginBean.getAppSize());
            String content = pluginBean.getAppUpdateInfo();
            // Update notes are split on either the ASCII or the full-width semicolon, and each
            // part becomes its own row, e.g. "a;b；c" gives three rows.
            String item[] = content.split(";|；");
            for (int i = 0; i < item.length; i++) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_update_dialog, null);
                tv.setText(item[i]);
                updateContentLl.addView(tv);
            }
            url = pluginBean.getAppUrl();
        }
        //如果是Wifi下，显示下载按钮；如果不是，显示非Wifi网络提示
        if (NetStateUtil.isWifiConnected(PluginUpdateActivity.this)) {
            downLoadTv.setVisibility(View.VISIBLE);
            pluginNoteLl.setVisibility(View.GONE);
            updateTip.setVisibility(View.INVISIBLE);
        } else {
            downLoadTv.setVisibility(View.GONE);
            pluginNoteLl.setVisibility(View.VISIBLE);
            updateTip.setVisibility(View.VISIBLE);
        }
        // An existing plugin file means this is an update and shows the update panel; otherwise
        // the first-download tip panel is shown.
        File file = new File(getFilePath(pluginBean.getAppCode()));
        if (file != null && file.exists()) {
            updateRl.setVisibility(View.VISIBLE);
            downloadTipLl.setVisibility(View.GONE);
            downloadingLl.setVisibility(View.GONE);
        } else {
            updateRl.setVisibility(View.GONE);
            downloadTipLl.setVisibility(View.VISIBLE);
            downloadingLl.setVisibility(View.GONE);
        }
        // downloadManager and localPath are only set here, so onClick and onBackPressed depend on
        // onCreate having run first.
        downloadManager = ((SZApplication) getApplication()).getThinDownloadManager();
        appsDao = new AppsDao(this);
        localPath = CommUtil.getPluginFilePath(this) + "test.apk";
        //根据强制升级标志更新插件状态
        if ("1".equals(pluginBean.getForceUpdateFlag())) {
            updatePluginMap("2");
        } else {
            updatePluginMap("1");
        }

        // If the first stored row for this app code has download state "2", the dialog closes at
        // once with a still-downloading toast.
        if ("2".equals(appsDao.getAppInfoByAppCode(pluginBean.getAppCode()).get(0).getDownloadState())) {
            BaseToast.showToastNotRepeat(PluginUpdateActivity.this, "该服务正在下载中，请耐心等待", 2000);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Counts as a user cancel, so a download stopped this way reports "cancelled";
            // returning false after finishing skips the default key handling.
            isPositive = true;
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Also runs after a completed or failed download, since every exit path ends here; the
        // stored downloadId is cancelled, which is -1 if nothing was ever queued.
        downloadManager.cancel(downloadId);
        finish();
    }
}
