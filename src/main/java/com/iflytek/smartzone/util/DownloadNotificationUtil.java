/*
 * Drives one status-bar notification for an update download. Each progress call rebuilds the
 * notification and posts it under the same id, replacing the previous one. Below 100 it shows an
 * ongoing bar; at 100 or above it becomes a dismissible notice that opens the APK installer for
 * localPath. Cancelling removes it by the same id.
 */
package com.iflytek.smartzone.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.iflytek.smartzonebh.R;

/**
 * 应用更新下载进度通知：下载中显示进度，完成后点击安装
 */
public class DownloadNotificationUtil {

	private static final int NOTIFY_ID = 0x5a01;

	private Context context;

	private NotificationManager notificationManager;

	private String localPath;

	public DownloadNotificationUtil(Context context) {
		this(null, context);
	}

	public DownloadNotificationUtil(String localPath, Context context) {
		this.localPath = localPath;
		// Keeps the application context, so holding this object does not keep an Activity alive.
		this.context = context.getApplicationContext();
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 显示下载进度通知 */
	public void showProgressNotify() {
		updateNotification(0);
	}

	/** 更新下载进度，100时提示点击安装 */
	public void updateNotification(int progress) {
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.mipmap.app_icon)
				.setContentTitle(VersionUtil.getApplicationName(context));
		if (progress < 100) {
			builder.setContentText("正在下载 " + progress + "%").setProgress(100, progress, false).setOngoing(true);
		} else {
			// Request code NOTIFY_ID with FLAG_UPDATE_CURRENT reuses one PendingIntent and
			// refreshes its install target; localPath must be set by the time progress reaches
			// 100.
			builder.setContentText("下载完成，点击安装").setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID,
							Util.getInstallIntent(localPath), PendingIntent.FLAG_UPDATE_CURRENT));
		}
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	/** 取消下载通知 */
	public void cancleProgressNotify() {
		notificationManager.cancel(NOTIFY_ID);
	}
}
