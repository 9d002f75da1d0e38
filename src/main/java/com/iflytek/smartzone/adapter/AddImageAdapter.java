/*
 * Grid adapter for choosing up to five image paths. While fewer than five paths are chosen, it
 * adds one extra cell that shows an add button after the images. The caller's list is held by
 * reference, so changes to it appear after the grid is refreshed.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.smartzone.util.ImageLoader;
import com.iflytek.smartzonebh.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class AddImageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private Resources mResources;
    private ArrayList<String> mDataList;
    private ViewHolder mViewHolder;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public AddImageAdapter(Context content, ArrayList<String> datalist) {
        mContext = content;
        mInflater = LayoutInflater.from(mContext);
        mResources = mContext.getResources();
        mDataList = datalist;
    }

    @Override
    public int getCount() {
        // With 3 paths this returns 4, three images plus the add cell. At 5 or more paths it stays
        // at 5, with no add cell.
        if (mDataList != null && (mDataList.size()<5)) {
            return mDataList.size() + 1;
        } else {
            return 5;
        }
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is ignored, so cells are never
        // recycled.
        convertView = mInflater.inflate(R.layout.gridview_add_image, parent, false);
        mViewHolder = new ViewHolder();
        mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_add_image);

        // Below five paths, the cell at index size, for example index 3 of 3 paths, is the add
        // button.
        if(mDataList.size() < 5) {
            if (position == mDataList.size()) {
                mViewHolder.imageView.setBackgroundResource(R.drawable.bg_add_pic);
            } else{
                String imagePath = mDataList.get(position);
                mImageLoader.loadImage(imagePath, mViewHolder.imageView);
            }
        } else if(mDataList.size() == 5) {
            String imagePath = mDataList.get(position);
            mImageLoader.loadImage(imagePath, mViewHolder.imageView);
        }
        // Applies the AutoLayout library's screen scaling to the newly inflated cell.
        AutoUtils.autoSize(convertView);
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
    }


}
