/*
 * Binds a chat history list to rows of one shared layout that holds both an incoming and an
 * outgoing bubble. Each row shows one bubble and hides the other, chosen by comparing the record's
 * recipient with the current user id. Avatars are fetched through an encrypted POST whose reply
 * comes back on the adapter's own Handler to handleMessage. handleMessage caches the photo URL per
 * side, so later rows load it directly. A time header is decided once per record by isVisibility,
 * which compares with the last record it evaluated, and the outcome is stored in the record's type
 * field.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.domain.MsgChatDetail;
import com.iflytek.smartzone.domain.UserHeadPic;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ImageData;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.TimeUtil;
import com.iflytek.smartzone.util.VolleyImageUtil;
import com.iflytek.smartzonebh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgContentAdapter extends BaseAdapter implements Handler.Callback {
	private LayoutInflater inflater;
	private List<MsgChatDetail> msgChatDetails;
	private Context context;
	private String userId;
	/**
	 * Row kinds returned by the overload getItemViewType(MsgChatDetail); they only steer which
	 * bubble is shown inside the single layout, since BaseAdapter's own view-type count is left at
	 * its default.
	 */
	private final static int RECEIVE = 0;
	private final static int SEND = 1;
	/**
	 * Photo URLs cached by handleMessage; while one is empty, every bind of that side issues a new
	 * avatar request.
	 */
	private String senderImg="";
	private String receiverImg="";
	/**
	 * Created on the constructing thread's Looper with this adapter as callback, so avatar replies
	 * are handled on that thread.
	 */
	private Handler mHandler;
	/**
	 * Time of the last record evaluated by isVisibility; null means none has been parsed yet, so
	 * the next parsable one shows its header.
	 */
	private Date tempDate=null;

	public MsgContentAdapter(List<MsgChatDetail> msgChatDetails, Context context, String userId) {
		this.msgChatDetails = msgChatDetails;
		this.context = context;
		this.userId = userId;
		mHandler=new Handler(this);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserNameAndHeadPic(String userId, ImageView iv_head) {
		// The user id is wrapped by CommUtil under a service code, serialized with Gson and
		// encrypted, and only the resulting key and data travel as the POST parameters k and d.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		RequestData requestData = CommUtil.sendRequestData("4b2291866c4a424b925aaea4a4c05a21", CommUtil.changeJson(params), context);
		Map<String, String> paramsMap = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData),context);
		paramsMap.put("k", vo.getKey());
		paramsMap.put("d", vo.getData());
		// The target ImageView rides along with the request so handleMessage can tell which side
		// the reply belongs to; 4097 is the code handleMessage switches on.
		VolleyImageUtil vo1=new VolleyImageUtil(context, "", paramsMap, mHandler, 4097, Request.Method.POST,false,"",iv_head,null,null);
		vo1.sendRequest();
	}

	/**
	 * 第一条聊天记录显示时间，之后两条聊天记录的时间间隔超过2分钟 显示聊天时间
	 */
	private boolean isVisibility(String createTime){
		boolean result=false;
		// Parses 14-digit timestamps of year, month, day, hour, minute and second with no
		// separators.
		SimpleDateFormat msgTimeForm = new SimpleDateFormat("yyyyMMddHHmmss");
		// A null or empty time shows no header and leaves tempDate untouched.
		if(createTime==null||"".equals(createTime)){
			return result;
		}
		try {
			if(tempDate==null){
				tempDate = msgTimeForm.parse(createTime);
				result=true;
			}else{
				Date nowDate=msgTimeForm.parse(createTime);
				// Compares with the previously evaluated record, which is the row above only when
				// rows are first bound in list order; abs makes upward scrolling behave the same.
				// Example: 3 minutes apart gives 180000 ms, above the 120000 ms limit, so the
				// header shows; 90 seconds gives 90000 and it stays hidden.
				long time = nowDate.getTime()-tempDate.getTime();
				// Moved forward before the result is used so each call chains to the next one.
				tempDate=nowDate;
				if(Math.abs(time)>60*2*1000){
					result=true;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int getCount() {
		return msgChatDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return msgChatDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overload taking the record rather than the BaseAdapter method taking a position; a message
	 * addressed to userId is incoming, and anything else, including a null recipient, counts as
	 * sent.
	 */
	public int getItemViewType(MsgChatDetail msgChatDetail) {
		if (userId.equals(msgChatDetail.getUserTo())) {
			return RECEIVE;
		} else {
			return SEND;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgChatDetail msgChatDetail = msgChatDetails.get(position);
		int viewType = getItemViewType(msgChatDetail);
		ViewHolder viewHolder;
		// Inflates one layout with both bubbles and the time header and caches their views in a
		// ViewHolder tag, so recycled rows skip the lookups.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_chat, null);
			viewHolder.iv_head_receiver = (ImageView) convertView.findViewById(R.id.iv_head_receiver);
			viewHolder.iv_head_sender = (ImageView) convertView.findViewById(R.id.iv_head_sender);
			viewHolder.tv_content_receiver = (TextView) convertView.findViewById(R.id.tv_content_receiver);
			viewHolder.tv_content_sender = (TextView) convertView.findViewById(R.id.tv_content_sender);
			viewHolder.rl_receiver= (RelativeLayout) convertView.findViewById(R.id.rl_receiver);
			viewHolder.rl_sender=(RelativeLayout) convertView.findViewById(R.id.rl_sender);
			viewHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		switch (viewType) {
		case RECEIVE:
			// Both branches set the visibility of both bubbles, because a recycled row may last
			// have shown the other side.
			viewHolder.rl_receiver.setVisibility(View.VISIBLE);
			viewHolder.tv_content_receiver.setText(msgChatDetail.getContent());
			viewHolder.rl_sender.setVisibility(View.GONE);
			if(TextUtils.isEmpty(receiverImg)){
				// With no cached URL the avatar of the record's sender is requested; the reply
				// fills receiverImg.
				getUserNameAndHeadPic(msgChatDetail.getUserFrom(), viewHolder.iv_head_receiver);
			}else{
				ImageUtil.loadRoundImg(context, R.drawable.icon_head_default, 30, null, receiverImg, viewHolder.iv_head_receiver);
			}
			break;
		case SEND:
			viewHolder.rl_sender.setVisibility(View.VISIBLE);
			viewHolder.tv_content_sender.setText(msgChatDetail.getContent());
			viewHolder.rl_receiver.setVisibility(View.GONE);
			if(TextUtils.isEmpty(senderImg)){
				// Sent rows also request by getUserFrom; handleMessage stores the result in
				// senderImg because the view is iv_head_sender.
				getUserNameAndHeadPic(msgChatDetail.getUserFrom(), viewHolder.iv_head_sender);
			}else{
				ImageUtil.loadRoundImg(context, R.drawable.icon_head_default, 30, null, senderImg, viewHolder.iv_head_sender);
			}
			break;
		}
		if(msgChatDetail.getType()==0){//尚未判断过的记录，根据与上一条的时间间隔决定是否显示聊天时间
			if(isVisibility(msgChatDetail.getCreateTime())){//第一条，或与上一条时间相隔大于2分钟
				// Types 1 and 2 keep the decision on the record, so rebinding after scrolling
				// reuses it instead of calling isVisibility again against a different previous
				// record.
				msgChatDetail.setType(1);
				viewHolder.tv_time.setVisibility(View.VISIBLE);
				viewHolder.tv_time.setText(TimeUtil.formatDateTimeForChat(msgChatDetail.getCreateTime()));
			}else{
				msgChatDetail.setType(2);
				viewHolder.tv_time.setVisibility(View.GONE);
			}

		}else if(msgChatDetail.getType()==1){
			viewHolder.tv_time.setVisibility(View.VISIBLE);
			viewHolder.tv_time.setText(TimeUtil.formatDateTimeForChat(msgChatDetail.getCreateTime()));
		}else {
			viewHolder.tv_time.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Swaps the backing list and redraws; records keep any type already set, and tempDate carries
	 * over from the previous list.
	 */
	public void setData(List<MsgChatDetail> msgChatDetails) {
		this.msgChatDetails = msgChatDetails;
		notifyDataSetChanged();
	}

	/**
	 * Views of one inflated item_chat row, stored as its tag.
	 */
	class ViewHolder {
		ImageView iv_head_receiver;
		ImageView iv_head_sender;
		TextView tv_content_receiver;
		TextView tv_content_sender;
		RelativeLayout rl_receiver;
		RelativeLayout rl_sender;
		TextView tv_time;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message on mHandler is expected to carry an ImageData with the request result and
		// its target view.
		ImageData imageData=(ImageData)msg.obj;
		SoapResult result=imageData.getResult();
		ImageView imageView=imageData.getmIv();
		switch (msg.what){
			case 4097://设置用户头像
				if(result.isFlag()){
					Gson gson = new Gson();
					UserHeadPic userHeadPic = gson.fromJson(result.getData(), UserHeadPic.class);
					if (userHeadPic != null) {
						// The view id decides which side's URL is cached; any view other than
						// iv_head_sender counts as the receiver side.
						if(imageView.getId()==R.id.iv_head_sender){//加载发送者头像
							senderImg=userHeadPic.getPhotoUrl();
						}else{
							receiverImg= userHeadPic.getPhotoUrl();
						}
						ImageUtil.loadRoundImg(context, R.drawable.icon_head_default, 30, null, userHeadPic.getPhotoUrl(), imageView);
					}
				}
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
