/*
 * Binds each ZoneNameBean to a row through the AdapterUtil base, which supplies the inflated
 * layout and a ViewHoldUtil for view lookups; convert fills three text views from getMc, getFans
 * and getMc4.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 社区名称的显示adapter
 */
public class SearchCommunityAdapter extends AdapterUtil<ZoneNameBean> {

	public SearchCommunityAdapter(Context context, List<ZoneNameBean> list,
			int layoutId) {
		super(context, list, layoutId);

	}

	@Override
	public void convert(ZoneNameBean bean, ViewHoldUtil mHolder, int position) {
		TextView community_name = mHolder.getView(R.id.community_name);
		TextView community_fans_number = mHolder
				.getView(R.id.community_fans_number);
		TextView community_street = mHolder.getView(R.id.community_street);
		community_name.setText(bean.getMc());
		// Appending an empty string turns the fan count into text; if getFans returns an int,
		// passing it straight to setText would pick the resource-id overload.
		community_fans_number.setText(bean.getFans()+"");
		community_street.setText(bean.getMc4());
	}
}
