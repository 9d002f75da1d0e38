/*
 * Binds each AppsInfo to a row through AdapterUtil, setting only the app name on the R.id.name
 * text view of the layout passed in.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class SpeechResultAdapter extends AdapterUtil<AppsInfo> {
	public SpeechResultAdapter(Context context, List<AppsInfo> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(AppsInfo bean, ViewHoldUtil mHolder, int position) {
		TextView nameTV = mHolder.getView(R.id.name);
		nameTV.setText(bean.getAppName());
	}
}
