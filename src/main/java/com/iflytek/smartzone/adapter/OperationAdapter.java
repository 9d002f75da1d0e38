/*
 * Binds activity entries about the user into rows, showing who acted, on whom, when, what was
 * written, and a label for the action type. Each bind shows the stored operator name, then posts
 * an encrypted user-info request for the operator. The reply comes back to this adapter's handler,
 * which replaces the name with the nickname and loads a round avatar into the same row's views.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.domain.Operation;
import com.iflytek.smartzone.domain.UserHeadPic;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.ImageData;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.TimeUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzone.util.VolleyImageUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationAdapter extends AdapterUtil<Operation> implements Handler.Callback {

    private Context mContext;
    /**
     * Bound to the constructing thread's Looper, so replies are handled on that thread and may
     * touch views.
     */
    private Handler mHandler;

    public OperationAdapter(List<Operation> list, Context context) {
        super(context, list, R.layout.item_about_me);
        this.mContext = context;
        mHandler = new Handler(this);
    }

    /**
     * Sends the userId map as the payload, serializes the RequestData, encrypts it, and posts the
     * key and data as k and d. No row object is passed, so a reply updates only the given views.
     */
    private void getUserNameAndHeadPic(String userid, ImageView iv, TextView tv) {
        String cmd = "4b2291866c4a424b925aaea4a4c05a21";
        Map userIdMap = new HashMap();
        userIdMap.put("userId", userid);
        RequestData r1 = CommUtil.sendRequestData(cmd, CommUtil.changeJson(userIdMap), mContext);
        Map<String, String> map = new HashMap<>();
        EncryptionVO e = EncryptionService.encrypt(new Gson().toJson(r1), mContext);
        map.put("k", e.getKey());
        map.put("d", e.getData());
        new VolleyImageUtil(mContext, "", map, mHandler, 0x1001, Request.Method.POST, false, "", iv, tv, null).sendRequest();
    }

    @Override
    public void convert(Operation obj, ViewHoldUtil holdUtil, final int positon) {
        ImageView iv_head = (ImageView) holdUtil.getView(R.id.iv_head);
        TextView tv_name = (TextView) holdUtil.getView(R.id.tv_name);
        TextView tv_time = (TextView) holdUtil.getView(R.id.tv_time);
        TextView tv_comment_type = (TextView) holdUtil.getView(R.id.tv_comment_type);
        TextView tv_name_01 = (TextView) holdUtil.getView(R.id.tv_name_01);
        TextView tv_content = (TextView) holdUtil.getView(R.id.tv_content);
        tv_name.setText(obj.getOperatingUserName());
        // The target's name is followed by a colon, so the comment text reads as addressed to
        // them.
        tv_name_01.setText(obj.getOperatedUserName() + ":");
        tv_time.setText(TimeUtil.formatDateTime1(obj.getOperationDate()));
        tv_content.setText(obj.getCommentContent());
        // Types 1, 2 and 3 map to the like, reply-to-comment and comment labels. Any other value
        // sets no label text.
        switch (obj.getOperationType()) {
            case 1: {
                tv_comment_type.setText("点赞");
                break;
            }
            case 2: {
                tv_comment_type.setText("回复评论");
                break;
            }
            case 3: {
                tv_comment_type.setText("评论");
                break;
            }
        }
        // Uses the acting user's id, so the returned nickname replaces tv_name for that person.
        getUserNameAndHeadPic(obj.getOperatingUserId(), iv_head, tv_name);
    }

    @Override
    public boolean handleMessage(Message msg) {
        ImageData obj = (ImageData) msg.obj;
        SoapResult result = obj.getResult();
        final ImageView iv = obj.getmIv();
        TextView tv = obj.getmTv();
        switch (msg.what) {
            case 0x1001:
                if (result.isFlag()) {
                    UserHeadPic infos = new Gson().fromJson(result.getData(),
                            UserHeadPic.class);
                    if (infos != null) {
                        // The nickname is written whether or not it is empty, replacing the name
                        // set in convert.
                        tv.setText(infos.getNickName());
                        ImageUtil.loadRoundImg(mContext, R.drawable.icon_head_default, 30, null, infos.getPhotoUrl(), iv);
                    }
                }
                break;
        }
        // Returning false passes the message on to the Handler's own empty handleMessage.
        return false;
    }
}
