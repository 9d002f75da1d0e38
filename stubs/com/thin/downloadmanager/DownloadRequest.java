package com.thin.downloadmanager;

import android.net.Uri;

/**
 * Replacement for ThinDownloadManager's DownloadRequest: what to fetch, where to save it and who hears about it.
 * The destination may be a file Uri or a bare path (Uri.parse(path)).
 */
public class DownloadRequest {

	public enum Priority {
		LOW, NORMAL, HIGH, IMMEDIATE
	}

	final Uri uri;
	Uri destinationUri;
	DownloadStatusListenerV1 statusListener;
	int downloadId;
	volatile int state;
	volatile boolean cancelled;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	public DownloadRequest setDestinationURI(Uri destinationUri) {
		this.destinationUri = destinationUri;
		return this;
	}

	/** 优先级：每个请求都在线程池里按加入的先后开始，优先级不改变顺序 */
	public DownloadRequest setPriority(Priority priority) {
		return this;
	}

	public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
		this.statusListener = statusListener;
		return this;
	}

	public int getDownloadId() {
		return downloadId;
	}
}
