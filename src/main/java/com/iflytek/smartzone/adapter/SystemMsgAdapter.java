/*
 * Binds system notices to rows of the fixed item_system_msg layout through AdapterUtil, filling
 * title, content, sender and a creation time formatted by TimeUtil.formatDateTime.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.smartzone.domain.MsgSysNotice;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.TimeUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class SystemMsgAdapter extends AdapterUtil<MsgSysNotice> {
	/** 上下文对象 **/
	private Context mContext;

	public SystemMsgAdapter(List<MsgSysNotice> list, Context context) {
		// The layout is fixed here, so callers pass only the data and a context.
		super(context, list, R.layout.item_system_msg);
		mContext = context;
	}

	@Override
	public void convert(MsgSysNotice item, ViewHoldUtil holder, int position) {
		TextView title = holder.getView(R.id.tv_title);
		TextView content = holder.getView(R.id.tv_content);
		TextView publisher = holder.getView(R.id.tv_publisher);
		TextView time = holder.getView(R.id.tv_time);
		title.setText(item.getTitle());
		content.setText(item.getContent());
		publisher.setText(item.getSender());
		// The raw creation time is passed unchanged to TimeUtil, which produces the displayed
		// text.
		time.setText(TimeUtil.formatDateTime(item.getCreateTime()));
	}

}
