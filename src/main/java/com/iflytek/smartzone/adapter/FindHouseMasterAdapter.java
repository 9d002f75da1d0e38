/*
 * Binds each building-manager entry's floor number, name and phone into a row through
 * AdapterUtil's view holder. The phone text opens the dialer prefilled with that entry's number.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.iflytek.smartzone.domain.bean.HouseMasterBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 楼栋长列表的adapter：拨打楼栋长电话
 */
public class FindHouseMasterAdapter extends AdapterUtil<HouseMasterBean> {
	public FindHouseMasterAdapter(Context context, List<HouseMasterBean> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(final HouseMasterBean data, ViewHoldUtil VH, int position) {
		TextView floorNumber = VH.getView(R.id.tv_floor_number);
		TextView houseMasterName = VH.getView(R.id.tv_housemaster_name);
		TextView houseMasterPhone = VH.getView(R.id.tv_housemaster_phone);
		floorNumber.setText(data.getFloorNumber());
		houseMasterName.setText(data.getHousemasterName());
		houseMasterPhone.setText(data.getHousemasterPhone());
		houseMasterPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only prefills the dialer, so the user still places the call;
				// Uri.fromParts keeps the number as the tel URI's scheme-specific part. The final
				// data is captured, so the listener dials this row's number.
				mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", data.getHousemasterPhone(), null)));
			}
		});
	}
}
