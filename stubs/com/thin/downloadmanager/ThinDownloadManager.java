package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for ThinDownloadManager (com.thin.downloadmanager.ThinDownloadManager; the decompiled app's
 * com.thin.downloadmanager.m), which can't be had: a real HTTP download (HttpURLConnection) on a pool thread into the
 * request's destination file. add returns the id at once; progress, completion and failure come later on the main
 * thread. query answers 64 (not found) for an unknown or finished id; cancel stops the download, which then fails
 * with 1008 (cancelled). Failures: 1002 an HTTP status other than 2xx, 1004 the connection or stream broke,
 * 1001 the destination can't be written.
 */
public class ThinDownloadManager {

	static final int STATUS_PENDING = 1;
	static final int STATUS_RUNNING = 1 << 3;
	static final int STATUS_NOT_FOUND = 1 << 6;

	private static final int ERROR_FILE_ERROR = 1001;
	private static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
	private static final int ERROR_HTTP_DATA_ERROR = 1004;
	private static final int ERROR_DOWNLOAD_CANCELLED = 1008;

	private final ExecutorService executor;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final AtomicInteger nextId = new AtomicInteger(1);
	/** 未结束的下载 */
	private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<Integer, DownloadRequest>();

	public ThinDownloadManager(int threadPoolSize) {
		executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "ThinDownloadManager");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public int add(final DownloadRequest request) {
		final int id = nextId.getAndIncrement();
		request.downloadId = id;
		request.state = STATUS_PENDING;
		requests.put(id, request);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(request);
			}
		});
		return id;
	}

	public int query(int downloadId) {
		DownloadRequest request = requests.get(downloadId);
		return request == null ? STATUS_NOT_FOUND : request.state;
	}

	/** 取消下载，返回取消的个数 */
	public int cancel(int downloadId) {
		DownloadRequest request = requests.get(downloadId);
		if (request == null) {
			return 0;
		}
		request.cancelled = true;
		return 1;
	}

	private void download(final DownloadRequest request) {
		if (request.cancelled) {
			failed(request, ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
			return;
		}
		request.state = STATUS_RUNNING;
		File destination = new File(request.destinationUri.getPath());
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				failed(request, ERROR_UNHANDLED_HTTP_CODE, "Unhandled HTTP response:" + code + " message:" + connection.getResponseMessage());
				return;
			}
			long totalBytes = connection.getContentLengthLong();
			File parent = destination.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			OutputStream out;
			try {
				out = new FileOutputStream(destination);
			} catch (IOException e) {
				failed(request, ERROR_FILE_ERROR, "Error in creating destination file: " + e.getMessage());
				return;
			}
			InputStream in = connection.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				long downloadedBytes = 0;
				int lastProgress = -1;
				int read;
				while ((read = in.read(buffer)) != -1) {
					if (request.cancelled) {
						break;
					}
					out.write(buffer, 0, read);
					downloadedBytes += read;
					int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
					if (progress != lastProgress) {
						lastProgress = progress;
						progress(request, totalBytes, downloadedBytes, progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (request.cancelled) {
				destination.delete();
				failed(request, ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
				return;
			}
			completed(request);
		} catch (IOException e) {
			destination.delete();
			failed(request, ERROR_HTTP_DATA_ERROR, "Trouble with low-level sockets: " + e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void progress(final DownloadRequest request, final long totalBytes, final long downloadedBytes, final int progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.statusListener != null) {
					request.statusListener.onProgress(request, totalBytes, downloadedBytes, progress);
				}
			}
		});
	}

	private void completed(final DownloadRequest request) {
		finished(request);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.statusListener != null) {
					request.statusListener.onDownloadComplete(request);
				}
			}
		});
	}

	private void failed(final DownloadRequest request, final int errorCode, final String errorMessage) {
		finished(request);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.statusListener != null) {
					request.statusListener.onDownloadFailed(request, errorCode, errorMessage);
				}
			}
		});
	}

	/** 结束的下载不再能查到 */
	private void finished(DownloadRequest request) {
		requests.remove(request.downloadId);
	}
}
