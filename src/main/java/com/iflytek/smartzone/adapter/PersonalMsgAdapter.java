/*
 * Binds each private-chat conversation into a row: nickname, last message, a chat-style time, a
 * round avatar and an unread badge. The badge shows only when the unread count is positive and the
 * last message came from someone other than the current user, whose id is given at construction.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.smartzone.domain.MsgChat;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.TimeUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 私信会话列表
 */
public class PersonalMsgAdapter extends AdapterUtil<MsgChat> {
	/** 当前用户编号 */
	private String userId;

	/**
	 * userId is compared with each conversation's last sender to decide on the badge.
	 */
	public PersonalMsgAdapter(List<MsgChat> list, Context context, String userId) {
		super(context, list, R.layout.item_personal_msg);
		this.userId = userId;
	}

	@Override
	public void convert(MsgChat item, ViewHoldUtil holder, int position) {
		ImageView head = holder.getView(R.id.iv_head);
		TextView name = holder.getView(R.id.tv_name);
		TextView content = holder.getView(R.id.tv_content);
		TextView time = holder.getView(R.id.tv_time);
		TextView unread = holder.getView(R.id.tv_unread);
		name.setText(item.getNickName());
		content.setText(item.getLastContent());
		time.setText(TimeUtil.formatDateTimeForChat(item.getLastTime()));
		// 最后一条是对方发的且未读时显示未读数
		Long count = item.getUnreadCount();
		// Example: 3 unread with the other side as last sender shows "3"; the same 3 with the
		// current user as last sender, or a null or 0 count, hides the badge.
		if (count != null && count > 0 && !userId.equals(item.getLastUser())) {
			unread.setVisibility(View.VISIBLE);
			unread.setText(String.valueOf(count));
		} else {
			// Hiding it explicitly keeps a recycled row from showing a badge left over from
			// another conversation.
			unread.setVisibility(View.GONE);
		}
		ImageUtil.loadRoundImg(mContext, R.drawable.icon_head_default, 30, null, item.getPhotoUrl(), head);
	}
}
