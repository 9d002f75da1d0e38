/*
 * A generic ListView adapter base: subclasses supply convert to fill one row, and getView gets a
 * ViewHoldUtil for the recycled or new view with the fixed layoutId, passes it to convert and
 * returns its view.
 */
package com.iflytek.smartzone.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AdapterUtil<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> list;
    protected LayoutInflater inflater;
    protected final int layoutId;

    public abstract void convert(T item, ViewHoldUtil holdUtil, int position);

    public AdapterUtil(Context mContext, List<T> list, int layoutId) {
        this.list = list;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldUtil viewHold = getViewHold(mContext, convertView, parent);
        // Reads the list with no range or null check, unlike getItem.
        convert(list.get(position), viewHold, position);
        return viewHold.getConvertView();

    }

    private ViewHoldUtil getViewHold(Context context, View view, ViewGroup parent) {
        return ViewHoldUtil.getInstance(context, view, parent, layoutId);
    }
}
