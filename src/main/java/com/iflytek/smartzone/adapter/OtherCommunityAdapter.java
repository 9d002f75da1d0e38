/*
 * Lists communities with their name, street, follower count and a follow button. Tapping the
 * button on a community not yet followed posts an encrypted follow request and remembers the row.
 * The reply arrives on this adapter's handler, which shows a toast, marks that row followed on
 * success, and redraws the list so the button switches to its followed style.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherCommunityAdapter extends AdapterUtil<ZoneNameBean> implements Handler.Callback {

    private Context mContext;
    private Handler mHandler;
    /**
     * Index from the latest addCommunity call. handleMessage marks this list entry, so it is set
     * before the request is sent.
     */
    private int position;

    public OtherCommunityAdapter(Context context, List<ZoneNameBean> list, int id) {
        // id is passed to AdapterUtil in the place where the other adapters pass their row layout.
        super(context, list, id);
        this.mContext = context;
        mHandler = new Handler(this);
    }

    /**
     * Builds the payload from the community id, area code and stored user id (empty when none). It
     * then encrypts the serialized RequestData and posts it as k and d. The result returns as what
     * 12295.
     */
    final void addCommunity(String communityId, String areacode, int position) {
        this.position = position;
        String cmd = "22b2b4656968447f84deaf606d6b2be7";
        Map paramsMap = new HashMap();
        paramsMap.put("communityId", communityId);
        paramsMap.put("areacode", areacode);
        paramsMap.put("userId", ((SZApplication) mContext.getApplicationContext()).getString("userId", ""));
        RequestData r1 = CommUtil.sendRequestData(cmd, CommUtil.changeJson(paramsMap), mContext);
        Map<String, String> map = new HashMap<>();
        EncryptionVO e = EncryptionService.encrypt(new Gson().toJson(r1), mContext);
        map.put("k", e.getKey());
        map.put("d", e.getData());
        new VolleyUtil(mContext, "", map, mHandler, 12295, Request.Method.POST, true, "关注社区").sendRequest();
    }

    @Override
    public void convert(final ZoneNameBean obj, ViewHoldUtil holdUtil, final int i) {
        TextView community_name = (TextView) holdUtil.getView(R.id.community_name);
        TextView community_fans_number = (TextView) holdUtil.getView(R.id.community_fans_number);
        TextView commuity_street = (TextView) holdUtil.getView(R.id.community_street);
        final TextView tv_status = (TextView) holdUtil.getView(R.id.tv_status);
        // isAttention 0 shows white text on other_add_bg_two. Any other value shows the grey
        // followed style.
        if (obj.getIsAttention() == 0) {
            tv_status.setText("+ 关注");
            tv_status.setBackgroundResource(R.drawable.other_add_bg_two);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv_status.setText("已关注");
            tv_status.setBackgroundResource(R.drawable.other_add_bg_one);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.dimgray));
        }
        commuity_street.setText(obj.getMc4());
        community_name.setText(obj.getMc());
        // The fan count gets the followers suffix, so 12 is shown as 12人关注.
        community_fans_number.setText(obj.getFans() + "人关注");
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an entry already marked 1 do nothing, so a followed community is not
                // requested again.
                if (obj.getIsAttention() != 1) {
                    // The area code is sent empty.
                    addCommunity(obj.getCommunityId(), "", i);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 12295:
                if (result.isFlag()) {
                    BaseToast.showToastNotRepeat(mContext, "关注社区成功", 2000);
                    // Marking the entry 1 makes the next convert draw it as followed and ignore
                    // further taps.
                    list.get(position).setIsAttention(1);
                } else {
                    BaseToast.showToastNotRepeat(mContext, result.getErrorName(), 2000);
                }
                // The list is redrawn on failure too. The row looks the same because its flag was
                // not changed.
                notifyDataSetChanged();
                break;
        }
        return false;
    }
}
