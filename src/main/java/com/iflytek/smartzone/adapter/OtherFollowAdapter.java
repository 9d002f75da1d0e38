/*
 * Shows another user's following or fans list, each row with avatar, name, counts and a
 * follow-state icon. Tapping the icon stores that row in the data field and opens one shared
 * FollowPopupWindow, from which the current user can follow, unfollow or open a chat. follow and
 * sendMsg both read data, so they act on whichever row last opened the popup. follow posts an
 * encrypted request through a new VolleyUtil to the Handler the screen passed in: code 12342 for
 * follow, 12308 for unfollow.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.activity.ChatActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.FollowPopupWindow;
import com.iflytek.smartzone.domain.OtherFollow;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.DateUtil;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TA的关注、TA的粉丝：isMutual "1" 表示当前用户已关注该用户
 */
public class OtherFollowAdapter extends AdapterUtil<OtherFollow> {
	/**
	 * Row chosen by the last showPopupWindow call; it stays null until then, so follow and sendMsg
	 * depend on that call first.
	 */
	private OtherFollow data;
	private Handler mHandler;
	/**
	 * Created on first use and reused for all rows; the label of its follow button is reset on
	 * each showing.
	 */
	public FollowPopupWindow followPopupWindow;

	public OtherFollowAdapter(List<OtherFollow> list, Context context, Handler handler) {
		super(context, list, R.layout.item_my_follow);
		mHandler = handler;
	}

	private String currentUserId() {
		// Yields "" when no user id is stored.
		return ((SZApplication) mContext.getApplicationContext()).getString("userId", "");
	}

	/**
	 * 关注、取消关注
	 */
	final void follow(boolean follow) {
		// Builds a jsonStr with a head of empty token, encrypt and version, and a body with the
		// current and target user ids and the community code; it is then wrapped as a RequestData
		// under PCPF0004 or PCPF0005 and encrypted into the "k" and "d" fields.
		Map<String, String> map = new HashMap<String, String>();
		JsonObject jObject = new JsonObject();
		JsonObject headObject = new JsonObject();
		headObject.addProperty("token", "");
		headObject.addProperty("encrypt", "");
		headObject.addProperty("version", "");
		JsonObject bodyObject = new JsonObject();
		bodyObject.addProperty("userId", currentUserId());
		bodyObject.addProperty("followId", data.getUserId());
		bodyObject.addProperty("community", ((SZApplication) mContext.getApplicationContext()).getString("community_code"));
		// Only a follow carries followDate, the current time as "yyyy-MM-dd HH:mm:ss", and type
		// "0"; an unfollow sends just the ids and community.
		if (follow) {
			bodyObject.addProperty("followDate", DateUtil.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			bodyObject.addProperty("type", String.valueOf(0));
		}
		jObject.add("head", headObject);
		jObject.add("body", bodyObject);
		map.put("jsonStr", jObject.toString());
		RequestData requestData = CommUtil.sendRequestData(follow ? "PCPF0004" : "PCPF0005", CommUtil.changeJson(map), mContext);
		Map<String, String> paramsMap = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), mContext);
		paramsMap.put("k", vo.getKey());
		paramsMap.put("d", vo.getData());
		// The code picks the branch the screen's handler runs: 12342 after a follow, 12308 after
		// an unfollow; the last text is the progress label.
		new VolleyUtil(mContext, "", paramsMap, mHandler, follow ? 12342 : 12308, Request.Method.POST, follow, follow ? "正在关注" : "取消关注")
				.sendRequest("");
	}

	/**
	 * 跳转到聊天界面
	 */
	final void sendMsg() {
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("title", data.getNickName());
		intent.putExtra("senderId", currentUserId());
		intent.putExtra("reciverId", data.getUserId());
		mContext.startActivity(intent);
	}

	/**
	 * 显示关注popupWindow
	 */
	final void showPopupWindow(int position) {
		// The chosen row is recorded before the popup exists, so its listener always sees the row
		// being acted on.
		data = list.get(position);
		if (followPopupWindow == null) {
			followPopupWindow = new FollowPopupWindow(mContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					followPopupWindow.dismiss();
					switch (v.getId()) {
						case R.id.tv_unfollow:
							// The direction comes from the button's current label: "关注" means
							// follow, and any other text, such as "取消关注", means unfollow.
							follow("关注".equals(((TextView) v).getText().toString().trim()));
							break;
						case R.id.tv_send_msg:
							sendMsg();
							break;
						default:
							break;
					}
				}
			});
		}
		// isMutual "1" means already followed, so the button offers "取消关注"; any other value offers
		// "关注".
		followPopupWindow.setTextViewText("1".equals(data.getIsMutual()) ? "取消关注" : "关注");
		// When the popup is already open, only its label changes.
		if (!followPopupWindow.isShowing()) {
			View parent = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_follow, null);
			followPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void convert(OtherFollow item, ViewHoldUtil holder, final int position) {
		ImageView iv_head = holder.getView(R.id.iv_head);
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_follow_number = holder.getView(R.id.tv_follow_number);
		TextView tv_fans_number = holder.getView(R.id.tv_fans_number);
		ImageView iv_follow_status = holder.getView(R.id.iv_follow_status);
		tv_name.setText(item.getNickName());
		tv_follow_number.setText(String.valueOf(item.getFollowUserCount()));
		tv_fans_number.setText(String.valueOf(item.getFansCount()));
		ImageUtil.loadRoundImg(mContext, R.drawable.icon_head_default, 30, null, item.getImgUrl(), iv_head);
		// 自己不能关注自己
		if (item.getUserId().equals(currentUserId())) {
			iv_follow_status.setVisibility(View.GONE);
			return;
		}
		// Visibility is reset because a recycled row may last have shown the current user's own
		// entry, where the icon was hidden.
		iv_follow_status.setVisibility(View.VISIBLE);
		// double_follow marks a user already followed ("1"), and add_follow marks any other value.
		iv_follow_status.setImageResource("1".equals(item.getIsMutual()) ? R.drawable.double_follow : R.drawable.add_follow);
		iv_follow_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per bind, and showPopupWindow reads the list item at that
				// position when tapped.
				showPopupWindow(position);
			}
		});
	}
}
