/*
 * Lists fan users and lets the current user follow, unfollow or start a chat with one of them
 * through a popup. Each bind requests that user's avatar and nickname. Replies return on the
 * adapter's own Handler and are written into both the row views and the Follow object. The popup
 * actions read the shared field data, the Follow picked by the last click on a status icon. They
 * post follow and unfollow results to the Handler supplied by the caller, not to the internal one.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.iflytek.smartzone.customview.FansPopupWindow;
import com.iflytek.smartzone.domain.Follow;
import com.iflytek.smartzone.domain.UserHeadPic;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.DateUtil;
import com.iflytek.smartzone.util.ImageData;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzone.util.VolleyImageUtil;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansAdapter extends AdapterUtil<Follow> implements Handler.Callback {
	private Context mContext;
	/**
	 * Currently selected fan; set when the popup opens and by convert while no popup is showing,
	 * and read by follow, unfollow and sendMsg.
	 */
	private Follow data;
	/**
	 * Caller's Handler, which receives follow replies under 12342 and unfollow replies under
	 * 12308.
	 */
	private Handler mHandler;
	/**
	 * Internal Handler with this adapter as callback; it receives avatar replies and is also given
	 * to mVolleyUtil.
	 */
	private Handler handler;
	private VolleyUtil mVolleyUtil;
	/**
	 * Created on the first showPopupWindow call and reused for every row afterwards.
	 */
	public FansPopupWindow fansPopupWindow;


	public MyFansAdapter(List<Follow> list, Context context, Handler handler) {
		super(context, list, R.layout.item_my_follow);
		mContext = context;
		mHandler = handler;
		this.handler=new Handler(this);
		mVolleyUtil=new VolleyUtil(context,this.handler);
	}

	/**
	 * 关注
	 */
	final void follow() {
		Map<String, String> map = new HashMap<String, String>();
		// The request is built as JSON with head and body parts, and the whole string becomes the
		// single jsonStr parameter before the usual wrapping and encryption; the head fields are
		// sent empty.
		JsonObject jObject = new JsonObject();
		JsonObject headObject = new JsonObject();
		headObject.addProperty("token", "");
		headObject.addProperty("encrypt", "");
		headObject.addProperty("version", "");
		JsonObject bodyObject = new JsonObject();
		bodyObject.addProperty("userId", (((SZApplication) mContext.getApplicationContext()).getString("userId", "")));
		bodyObject.addProperty("followId", data.getUserId());
		bodyObject.addProperty("community", (((SZApplication) mContext.getApplicationContext()).getString("community_code")));
		// The follow time is the device clock at the moment of the request.
		bodyObject.addProperty("followDate", DateUtil.getDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		bodyObject.addProperty("type", String.valueOf(0));
		jObject.add("head", headObject);
		jObject.add("body", bodyObject);
		map.put("jsonStr", jObject.toString());
		// From here on the name data means this local RequestData, which shadows the selected
		// Follow field already read above.
		RequestData data = CommUtil.sendRequestData("PCPF0004", CommUtil.changeJson(map), mContext);
		Map<String, String> paramsMap = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(data), mContext);
		paramsMap.put("k", vo.getKey());
		paramsMap.put("d", vo.getData());
		// The reply goes to the caller's Handler under 12342, not to handleMessage here.
		VolleyUtil vo1 = new VolleyUtil(mContext, "", paramsMap, mHandler, 12342, Request.Method.POST, true, "正在关注");
		vo1.sendRequest("");
	}
	/**
	 * 获取用户信息
	 */
	private void getUserNameAndHeadPic(String userId, ImageView iv_head, TextView userName,Object tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		RequestData requestData = CommUtil.sendRequestData("4b2291866c4a424b925aaea4a4c05a21", CommUtil.changeJson(params), mContext);
		Map<String, String> paramsMap = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), mContext);
		paramsMap.put("k", vo.getKey());
		paramsMap.put("d", vo.getData());
		// Both views and the Follow are passed as a tag so handleMessage can update the text,
		// image and model of the row that asked.
		VolleyImageUtil vo1 = new VolleyImageUtil(mContext, "", paramsMap, handler, 4097, Request.Method.POST, false, "", iv_head, userName, tag);
		vo1.sendRequest();
	}
	/**
	 * 跳转到聊天界面
	 */
	final void sendMsg(){
		Intent intent=new Intent(mContext, ChatActivity.class);
		// The fan's name becomes the screen title, the fan's id goes in as senderId and the
		// current user's id as reciverId.
		intent.putExtra("title", data.getUserName());
		intent.putExtra("senderId",data.getUserId());
		intent.putExtra("reciverId", ((SZApplication) mContext.getApplicationContext()).getString("userId", ""));
		mContext.startActivity(intent);
	}
	/**
	 * 显示关注popupWindow
	 */
	final void showPopupWindow(int position){
		// Selects the clicked row's Follow before any popup action can use it.
		data = list.get(position);
		if (fansPopupWindow == null) {
			// The listener is bound once, so one popup and one listener serve every row.
			fansPopupWindow = new FansPopupWindow(mContext, new FollowLinstener());
		}
		// FollowLinstener compares against the label set here to choose between follow and
		// unfollow, so the two strings must stay in step.
		if (data.isMutual()) {//已互相关注显示取消关注
			fansPopupWindow.setTextViewText("取消关注");
		} else {//未互相关注显示关注
			fansPopupWindow.setTextViewText("关注");
		}
		if (!fansPopupWindow.isShowing()){
			// A freshly inflated view serves only as the anchor for showing the popup at the
			// bottom of the screen.
			View parent = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_follow, null);
			fansPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * 取消关注
	 */
	final void unfollow() {
		Map<String, String> map = new HashMap<String, String>();
		JsonObject jObject = new JsonObject();
		JsonObject headObject = new JsonObject();
		headObject.addProperty("token", "");
		headObject.addProperty("encrypt", "");
		headObject.addProperty("version", "");
		JsonObject bodyObject = new JsonObject();
		bodyObject.addProperty("userId", (((SZApplication) mContext.getApplicationContext()).getString("userId", "")));
		bodyObject.addProperty("followId", data.getUserId());
		bodyObject.addProperty("community", (((SZApplication) mContext.getApplicationContext()).getString("community_code")));
		jObject.add("head", headObject);
		jObject.add("body", bodyObject);
		map.put("jsonStr", jObject.toString());
		// As in follow, data now names the local request, not the Follow field.
		RequestData data = CommUtil.sendRequestData("PCPF0005", CommUtil.changeJson(map), mContext);
		Map<String, String> paramsMap = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(data), mContext);
		paramsMap.put("k", vo.getKey());
		paramsMap.put("d", vo.getData());
		// The unfollow reply goes to the caller's Handler under 12308.
		VolleyUtil vo1 = new VolleyUtil(mContext, "", paramsMap, mHandler, 12308, Request.Method.POST, false, "取消关注");
		vo1.sendRequest("");
	}

	@Override
	public void convert(Follow data, ViewHoldUtil VH, int position) {
		ImageView iv_head = (ImageView) VH.getView(R.id.iv_head);
		TextView tv_name = (TextView) VH.getView(R.id.tv_name);
		TextView tv_follow_number = (TextView) VH.getView(R.id.tv_follow_number);
		TextView tv_fans_number = (TextView) VH.getView(R.id.tv_fans_number);
		ImageView iv_follow_status = (ImageView) VH.getView(R.id.iv_follow_status);
		// Mutual fans get the double-follow icon, others the add-follow icon.
		if (data.isMutual()) {
			iv_follow_status.setImageResource(R.drawable.double_follow);
		} else {
			iv_follow_status.setImageResource(R.drawable.add_follow);
		}
		tv_name.setText(data.getUserName());
		tv_follow_number.setText(String.valueOf(data.getFollowUserCount()));
		tv_fans_number.setText(String.valueOf(data.getFansCount()));
		// While the popup is open the selection is left alone, so binding other rows cannot change
		// which fan the popup acts on.
		if (fansPopupWindow == null || !fansPopupWindow.isShowing()) {
			this.data=data;
		}
		iv_follow_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at this bind picks the fan; a recycled view gets a new
                // listener on each bind.
                showPopupWindow(position);
            }
        });
		// An avatar and nickname request is issued on every bind, including rebinds while
		// scrolling.
		getUserNameAndHeadPic(data.getUserId(),iv_head,tv_name,data);
	}
	/**
	 * 释放网络请求
	 */
	public void dismissDialog() {
		// Forwards to mVolleyUtil's dismiss when it exists.
		if(mVolleyUtil!=null) {
			mVolleyUtil.dismiss();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// A message whose code matches the one mVolleyUtil marks as cancelled is consumed by
		// resetting that mark to -1; every other message must carry an ImageData.
		if(mVolleyUtil!=null&&mVolleyUtil.getmCancelWhat()==msg.what){
			mVolleyUtil.setmCancelWhat(-1);
		}else{
			ImageData imageData=(ImageData)msg.obj;
			SoapResult result=imageData.getResult();
			TextView nameTextView = imageData.getmTv();
			ImageView imageView=imageData.getmIv();
			Follow imageTag=(Follow)imageData.getmObj();
			switch (msg.what){
				case 4097:
					if(result.isFlag()){
						Gson gson = new Gson();
						UserHeadPic userHeadPic = gson.fromJson(result.getData(), UserHeadPic.class);
						if (userHeadPic != null) {
							// A blank nickname keeps the name already shown, but the photo URL is
							// stored on the Follow either way.
							if(!TextUtils.isEmpty(userHeadPic.getNickName())){
								nameTextView.setText(userHeadPic.getNickName());
								imageTag.setUserName(userHeadPic.getNickName());
							}
							imageTag.setUserImageurl(userHeadPic.getPhotoUrl());
							ImageUtil.loadRoundImg(mContext,R.drawable.icon_head_default,30,null,userHeadPic.getPhotoUrl(),imageView);
						}
					}
					break;
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * The follow button chooses follow or unfollow by its current label and then dismisses the
	 * popup; the message button dismisses it and opens the chat.
	 */
	class FollowLinstener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_follow:
					TextView tv = (TextView) v;
					// Any trimmed label other than the exact follow text triggers unfollow.
					if (tv.getText().toString().trim().equals("关注")) {
						follow();
					} else {
						unfollow();
					}
					fansPopupWindow.dismiss();
					break;
				case R.id.tv_send_msg:
					fansPopupWindow.dismiss();
					sendMsg();
					break;
				default:
					break;
			}
		}
	}
}
