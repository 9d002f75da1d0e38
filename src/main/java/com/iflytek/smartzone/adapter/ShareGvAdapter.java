/*
 * Supplies grid cells for share targets: each ShareItem becomes a cell showing its icon resource
 * and name. Count, items and ids come straight from the list given to the constructor, with the
 * position used as the id.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.smartzone.domain.ShareItem;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 分享列表适配器类
 */
public class ShareGvAdapter extends BaseAdapter {
	private Context context;
	private List<ShareItem> lsShareItem;

	/**
	 * The list is held by reference, so later changes by the caller show up on the next redraw.
	 */
	public ShareGvAdapter(Context context, List<ShareItem> lsShareItem) {
		this.context = context;
		this.lsShareItem = lsShareItem;
	}

	@Override
	public int getCount() {
		return lsShareItem.size();
	}

	@Override
	public Object getItem(int position) {
		return lsShareItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every cell and any recycled convertView is ignored, so the
		// Holder is built again each time and never stored as a tag.
		convertView = View.inflate(context, R.layout.item_gridview_share, null);
		Holder holder = new Holder();
		holder.icon = (ImageView) convertView
				.findViewById(R.id.item_share_icon_img);
		holder.name = (TextView) convertView
				.findViewById(R.id.item_share_name_tv);

		ShareItem shareItem = lsShareItem.get(position);
		// getIconId must be a drawable resource id, since it goes straight to setImageResource.
		holder.icon.setImageResource(shareItem.getIconId());
		holder.name.setText(shareItem.getName());
		return convertView;
	}

	private class Holder {
		ImageView icon;
		TextView name;
	}

}
