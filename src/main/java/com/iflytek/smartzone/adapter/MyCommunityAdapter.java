/*
 * Fills each row of the community list from a ZoneNameBean, leaving inflation and view lookup to
 * AdapterUtil and ViewHoldUtil and setting only two text fields.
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
 * 我的小区listview的adapter
 */
public class MyCommunityAdapter extends AdapterUtil<ZoneNameBean> {
	public MyCommunityAdapter(Context context, List<ZoneNameBean> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(ZoneNameBean data, ViewHoldUtil VH, int position) {
		TextView community_name = (TextView) VH.getView(R.id.community_name);
		TextView community_street = (TextView) VH.getView(R.id.community_street);
		// getMc goes to the name view and getMc4 to the street view.
		community_name.setText(data.getMc());
		community_street.setText(data.getMc4());
	}

}
