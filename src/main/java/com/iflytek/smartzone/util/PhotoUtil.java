/*
 * A lazily created singleton that holds an ordered list of chosen paths; add skips duplicates, so
 * each path appears once.
 */
package com.iflytek.smartzone.util;

import java.util.ArrayList;

/**
 * 选择图片时已选中的图片路径，选图页和图片浏览页共用
 */
public class PhotoUtil {

	private static PhotoUtil sInstance;

	private ArrayList<String> mDatas = new ArrayList<String>();

	public static synchronized PhotoUtil getsInstance() {
		if (sInstance == null) {
			sInstance = new PhotoUtil();
		}
		return sInstance;
	}

	public ArrayList<String> getDatas() {
		// Returns the live list, not a copy; changes made through it skip the duplicate check.
		return mDatas;
	}

	public void add(String path) {
		if (!mDatas.contains(path)) {
			mDatas.add(path);
		}
	}

	public void remove(String path) {
		mDatas.remove(path);
	}

	public void clear() {
		mDatas.clear();
	}
}
