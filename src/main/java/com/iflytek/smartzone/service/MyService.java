/*
 * Downloads an application package in the background, shows its progress in a notification and
 * installs it when it finishes. onHandleIntent runs on the IntentService worker thread. It starts
 * a download only when the shared manager's query for SZApplication.downloadId returns 64, and it
 * records the new id there; for any other result it posts an already-downloading toast to the main
 * thread. The listener built in initDownload acts only on callbacks whose request id matches that
 * stored id.
 */
package com.iflytek.smartzone.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.DownloadNotificationUtil;
import com.iflytek.smartzone.util.Util;
import com.iflytek.android.framework.toast.BaseToast;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadRequest.Priority;
import com.thin.downloadmanager.ThinDownloadManager;
import com.thin.downloadmanager.DownloadStatusListenerV1;

public class MyService extends IntentService
{
	private ThinDownloadManager downloadManager;

	Handler mHandler;

	DownloadNotificationUtil notificationControl;

	String localPath;

	Context context;

	DownloadRequest request;

	/**
	 * Static; taken from the url extra of the intent that starts a download.
	 */
	private static String url;

	public MyService()
	{
		super("MyService");
	}

	/**
	 * 下载初始化
	 */
	private void initDownload()
	{
		// Must run after onHandleIntent sets url and localPath; onHandleIntent then adds the
		// request built here to the manager.
		Uri downloadUri = Uri.parse(url);
		Uri destinationUri = Uri.parse(localPath);
		request = new DownloadRequest(downloadUri).setDestinationURI(destinationUri)
				.setPriority(Priority.HIGH).setStatusListener(new DownloadStatusListenerV1()
				{

					@Override
					public void onDownloadComplete(DownloadRequest request)
					{
						// Compared with the id recorded in onHandleIntent, so callbacks for any
						// other download are ignored.
						int id = MyService.this.request.getDownloadId();
						SZApplication application = (SZApplication) MyService.this
								.getApplication();
						if (id == SZApplication.downloadId)
						{
							((SZApplication) MyService.this.getApplication())
									.setString("is_need_update", "1");
							// Sets is_need_update to 1 before handing the saved file to the
							// installer.
							Util.installApk(localPath, context);
						}
					}

					@Override
					public void onDownloadFailed(DownloadRequest request,
							int errorCode, String errorMessage)
					{
						int id = MyService.this.request.getDownloadId();
						SZApplication application = (SZApplication) MyService.this
								.getApplication();
						if (id == SZApplication.downloadId)
						{
							notificationControl.cancleProgressNotify();
							// The toast is posted through mHandler, which is bound to the main
							// looper.
							mHandler.post(new Runnable()
							{

								@Override
								public void run()
								{
									BaseToast
											.showToastNotRepeat(context
													.getApplicationContext(),
													"下载失败", 2000);
								}
							});
						}
					}

					@Override
					public void onProgress(DownloadRequest request,
							long totalBytes, long downloadedBytes, int progress)
					{
						int id = MyService.this.request.getDownloadId();
						SZApplication application = (SZApplication) MyService.this
								.getApplication();
						if (id == SZApplication.downloadId)
						{
							// The progress value from the manager drives the notification bar.
							notificationControl.updateNotification(progress);
						}
					}
				});
	}

	@Override
	public void onCreate()
	{
		// Kept for the listener and the toasts, which run outside onHandleIntent.
		context = this;
		Log.i("dllog", "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		Log.i("dllog", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Created on the main looper so that toasts posted from this worker thread show on the UI
		// thread.
		mHandler = new Handler(getMainLooper());
		downloadManager = ((SZApplication) MyService.this.getApplication())
				.getThinDownloadManager();
		// Any other query result for the stored id is treated as a download already in progress.
		if (64 == downloadManager.query(SZApplication.downloadId))
		{
			localPath = Util.createSDCardDir(CommUtil.getDownloadFilePath(),
					"SmartZone_bh.apk");
			url = intent.getStringExtra("url");
			notificationControl = new DownloadNotificationUtil(localPath,
					context);
			initDownload();
			SZApplication.downloadId = downloadManager.add(request);
			notificationControl.showProgressNotify();
		}
		else
		{
			mHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					BaseToast.showToastNotRepeat(context
							.getApplicationContext(), "已经在下载", 2000);
				}
			});
		}
	}
}
