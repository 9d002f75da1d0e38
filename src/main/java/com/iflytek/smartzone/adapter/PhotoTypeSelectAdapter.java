/*
 * Plain BaseAdapter listing photo categories by name, one title per row. Each row's selected state
 * follows the bean's isSelected flag, so the matching drawable highlights the chosen category.
 * getDatas returns the same list the adapter reads, so flags changed through it show once the
 * adapter refreshes.
 */
package com.iflytek.smartzone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.smartzone.domain.bean.PhotoTypeBean;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 照片分类（相册）选择列表的adapter，选中的分类高亮
 */
public class PhotoTypeSelectAdapter extends BaseAdapter {

    private List<PhotoTypeBean> mDatas;
    private LayoutInflater mInflater;

    public PhotoTypeSelectAdapter(List<PhotoTypeBean> datas, Activity act) {
        mDatas = datas;
        mInflater = LayoutInflater.from(act);
    }

    public List<PhotoTypeBean> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still expect a list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled; inflating with the parent but not attaching gives the row the
            // parent's layout parameters.
            convertView = mInflater.inflate(R.layout.item_photo_type, parent, false);
        }
        PhotoTypeBean bean = mDatas.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(bean.getName());
        // Set on every bind so a recycled row does not keep the previous item's highlight.
        title.setSelected(bean.isSelected());
        return convertView;
    }
}
