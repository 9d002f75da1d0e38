/*
 * Binds followed users into list rows and lets the user act on one row through a single shared
 * popup. Each bind shows the stored name and counts, then posts an encrypted user-info request.
 * The reply reaches this adapter's own handler, which fills in the nickname and a round avatar.
 * Tapping a status icon stores that row's Follow in data and shows the popup; unfollow and sendMsg
 * both read data, so showPopupWindow must run before either. The unfollow reply goes to the
 * caller's handler, not to this adapter.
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
import com.iflytek.smartzone.customview.FollowPopupWindow;
import com.iflytek.smartzone.domain.Follow;
import com.iflytek.smartzone.domain.UserHeadPic;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ImageData;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzone.util.VolleyImageUtil;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注
 *
 */
public class MyFollowAdapter extends AdapterUtil<Follow> implements Handler.Callback {

    private Context mContext;
    /**
     * Follow chosen by the latest showPopupWindow call. It stays null until a status icon is
     * tapped.
     */
    private Follow data;
    /**
     * Caller's handler; it receives the unfollow result as what 12308.
     */
    private Handler mHandler;
    /**
     * Created on the first popup request and reused for every row afterwards. It is public so
     * FollowLinstener can dismiss it.
     */
    public FollowPopupWindow followPopupWindow;
    private Handler handler;

    public MyFollowAdapter(List<Follow> list, Context context, Handler handler) {
        super(context, list, R.layout.item_my_follow);
        this.mContext = context;
        this.mHandler = handler;
        // A Handler built without a Looper binds to the constructing thread's Looper, so user-info
        // replies are handled on that thread and may update views.
        this.handler = new Handler(this);
    }

    /**
     * Sends the userId map as the payload, serializes the RequestData to JSON, encrypts it, and
     * posts the key and data as k and d. The row's views and its Follow travel with the request,
     * so the reply updates exactly that row.
     */
    private void getUserNameAndHeadPic(String userid, ImageView iv, TextView tv, Object follow) {
        String cmd = "4b2291866c4a424b925aaea4a4c05a21";
        Map userIdMap = new HashMap();
        userIdMap.put("userId", userid);
        RequestData r1 = CommUtil.sendRequestData(cmd, CommUtil.changeJson(userIdMap), mContext);
        Map<String, String> map = new HashMap<>();
        EncryptionVO e = EncryptionService.encrypt(new Gson().toJson(r1), mContext);
        map.put("k", e.getKey());
        map.put("d", e.getData());
        new VolleyImageUtil(mContext, "", map, handler, 0x1001, Request.Method.POST, false, "", iv, tv, follow).sendRequest();
    }

    @Override
    public void convert(Follow obj, ViewHoldUtil holdUtil, final int position) {
        ImageView iv_head = (ImageView) holdUtil.getView(R.id.iv_head);
        TextView tv_name = (TextView) holdUtil.getView(R.id.tv_name);
        TextView tv_follow_number = (TextView) holdUtil.getView(R.id.tv_follow_number);
        TextView tv_fans_number = (TextView) holdUtil.getView(R.id.tv_fans_number);
        final ImageView iv_status = (ImageView) holdUtil.getView(R.id.iv_follow_status);
        // Mutual follows show the double icon; one-way follows show the single icon.
        if (obj.isMutual()) {
            iv_status.setImageResource(R.drawable.double_follow);
        } else {
            iv_status.setImageResource(R.drawable.sigle_follow);
        }
        tv_name.setText(obj.getUserName());
        tv_follow_number.setText(String.valueOf(obj.getFollowUserCount()));
        tv_fans_number.setText(String.valueOf(obj.getFansCount()));
        // The listener captures this row's position, and showPopupWindow looks the Follow up again
        // in list by that index.
        iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(position);
            }
        });

        // Requested on every bind, so the name set above shows only until the reply arrives.
        getUserNameAndHeadPic(obj.getUserId(), iv_head, tv_name, obj);
    }

    /**
     * 弹出popwindow
     *
     * @param position
     */
    final void showPopupWindow(int position) {
        data = list.get(position);
        if (followPopupWindow == null) {
            followPopupWindow = new FollowPopupWindow(mContext, new FollowLinstener(this));
        }
        // If the popup is already open, only data changes, so the next action targets the newly
        // tapped row.
        if (!followPopupWindow.isShowing()) {
            View parent = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_follow, null);
            followPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 取消关注
     */
    final void unfollow() {
        Map<String, String> paramsMap = new HashMap<>();
        JsonObject jSONAllInfoAll = new JsonObject();
        JsonObject jSONHead = new JsonObject();
        jSONHead.addProperty("token", "");
        jSONHead.addProperty("encrypt", "");
        jSONHead.addProperty("version", "");
        JsonObject head = new JsonObject();
        // The object named head is added as body. It carries the current user's id (empty when
        // none is stored), the id being unfollowed and the stored community code. jSONHead, with
        // empty token, encrypt and version fields, becomes head.
        head.addProperty("userId", ((SZApplication) mContext.getApplicationContext()).getString("userId", ""));
        head.addProperty("followId", data.getUserId());
        head.addProperty("community", ((SZApplication) mContext.getApplicationContext()).getString("community_code"));
        jSONAllInfoAll.add("head", jSONHead);
        jSONAllInfoAll.add("body", head);
        // The whole envelope is passed as one string under jsonStr, then wrapped, encrypted and
        // split into k and d like the user-info request.
        paramsMap.put("jsonStr", jSONAllInfoAll.toString());
        RequestData requestData = CommUtil.sendRequestData("PCPF0005", CommUtil.changeJson(paramsMap), mContext);
        Map<String, String> map = new HashMap<>();
        EncryptionVO e = EncryptionService.encrypt(new Gson().toJson(requestData), mContext);
        map.put("k", e.getKey());
        map.put("d", e.getData());
        new VolleyUtil(mContext, "", map, mHandler, 12308, Request.Method.POST, false, "取消关注").sendRequest("");
    }

    /**
     * 发送私信
     */
    final void sendMsg() {
        Intent intent = new Intent(mContext, ChatActivity.class);
        // The chat is titled with the followed user's name. That user goes as senderId and the
        // logged-in user as reciverId.
        intent.putExtra("title", data.getUserName());
        intent.putExtra("senderId", data.getUserId());
        intent.putExtra("reciverId", ((SZApplication) mContext.getApplicationContext()).getString("userId", ""));
        mContext.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        ImageData obj = (ImageData) msg.obj;
        SoapResult result = obj.getResult();
        TextView tv = obj.getmTv();
        final ImageView iv = obj.getmIv();
        Follow follow = (Follow) obj.getmObj();
        switch (msg.what) {
            case 0x1001:
                if (result.isFlag()) {
                    UserHeadPic infos = new Gson().fromJson(result.getData(),
                            UserHeadPic.class);
                    if (infos != null) {
                        // An empty nickname keeps the name already shown. Otherwise both the row
                        // and the Follow take it, so later getUserName calls, such as the chat
                        // title, see the nickname.
                        if (!TextUtils.isEmpty(infos.getNickName())) {
                            tv.setText(infos.getNickName());
                            follow.setUserName(infos.getNickName());
                        }
                        follow.setUserImageurl(infos.getPhotoUrl());
                        ImageUtil.loadRoundImg(mContext, R.drawable.icon_head_default, 30, null, infos.getPhotoUrl(), iv);
                    }
                }
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which a plain
        // Handler leaves empty.
        return false;
    }
}
