/*
 * Binds each property-company entry into a row: community name and address, company, phone, and a
 * building-manager count. Tapping the phone opens the dialer with that number. Tapping the manager
 * block opens FindHouseMasterActivity for that community, passing its id and name.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.smartzone.activity.FindHouseMasterActivity;
import com.iflytek.smartzone.domain.bean.PropertyBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 物业公司列表的adapter：拨打物业电话，查看小区的楼栋长
 */
public class FindPropertyAdapter extends AdapterUtil<PropertyBean> {
	public FindPropertyAdapter(Context context, List<PropertyBean> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(final PropertyBean data, ViewHoldUtil VH, int position) {
		TextView villageName = VH.getView(R.id.tv_village_name);
		TextView villageAddress = VH.getView(R.id.tv_village_address);
		TextView propertyCompany = VH.getView(R.id.tv_property_company);
		TextView propertyPhone = VH.getView(R.id.tv_property_phone);
		LinearLayout houseMaster = VH.getView(R.id.ll_housemaster);
		TextView houseMasterCount = VH.getView(R.id.tv_housemaster_count);
		villageName.setText(data.getVillageName());
		villageAddress.setText(data.getVillageAddress());
		propertyCompany.setText(data.getPropertyCompany());
		propertyPhone.setText(data.getPropertyPhone());
		// The count is wrapped in the label text, so a count of 5 shows "楼栋长（5）".
		houseMasterCount.setText("楼栋长（" + data.getHousemasterCount() + "）");
		propertyPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dial intent only prefills the number; the final data makes the listener use this
				// row's phone, not that of a row bound later.
				mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", data.getPropertyPhone(), null)));
			}
		});
		houseMaster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FindHouseMasterActivity receives the community id as "villageId" and its name as
				// "villageName".
				Intent intent = new Intent(mContext, FindHouseMasterActivity.class);
				intent.putExtra("villageId", data.getId());
				intent.putExtra("villageName", data.getVillageName());
				mContext.startActivity(intent);
			}
		});
	}
}
