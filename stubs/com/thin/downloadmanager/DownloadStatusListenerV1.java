package com.thin.downloadmanager;

/**
 * Replacement for ThinDownloadManager's DownloadStatusListenerV1 (the decompiled app's com.thin.downloadmanager.k).
 * Each callback comes on the main thread, after ThinDownloadManager.add has returned.
 */
public interface DownloadStatusListenerV1 {

	void onDownloadComplete(DownloadRequest downloadRequest);

	void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

	void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
