/*
 * Caches a list row's child views by id, so each id is looked up with findViewById only once per
 * inflated row. The holder stores itself in the row view's tag. A recycled row passed back to
 * getInstance therefore returns the same holder and its filled cache.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项的 ViewHolder：一个列表项的控件按 id 查找一次后缓存，随 convertView 复用
 */
public class ViewHoldUtil {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHoldUtil(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is the only link back to this holder, and getInstance casts it back, so the row
		// view's tag must hold nothing else.
		convertView.setTag(this);
	}

	/** 复用 convertView 的 holder，没有时按布局新建 */
	public static ViewHoldUtil getInstance(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHoldUtil(context, parent, layoutId);
		}
		return (ViewHoldUtil) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}
}
