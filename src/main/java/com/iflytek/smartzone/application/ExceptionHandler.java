/*
 * Process-wide singleton that init installs as the default uncaught-exception handler, keeping the
 * one it replaced. On a crash it appends the time, thread name and stack trace to crash.log in the
 * app's files directory when ConfigUtil.ERROR_LOG is set, then passes the exception on to the
 * earlier handler.
 */
package com.iflytek.smartzone.application;

import android.content.Context;

import com.iflytek.smartzone.util.ConfigUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 崩溃捕获：把未捕获的异常写入崩溃日志，再交给系统原来的处理
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static ExceptionHandler instance;

	private Context context;
	/** 系统原来的处理 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized ExceptionHandler getInstance() {
		if (instance == null) {
			instance = new ExceptionHandler();
		}
		return instance;
	}

	/**
	 * @param open 是否开启崩溃捕获
	 */
	public void init(Context context, boolean open) {
		this.context = context;
		// The identity check stops a second init from saving this object as its own predecessor,
		// which would make uncaughtException call itself without end; with open false only the
		// context is stored.
		if (open && Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ConfigUtil.ERROR_LOG) {
			try {
				// The FileWriter opens in append mode, so each crash adds to the log rather than
				// replacing it.
				PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
				writer.println(new Date() + " " + thread.getName());
				ex.printStackTrace(writer);
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// When no handler was installed before, the exception goes no further than the log.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
