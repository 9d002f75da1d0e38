/*
 * Lists saved locations with their name and save date, and lets each row delete its location on
 * the server. A delete click sends an encrypted request and records the clicked row in
 * deletePosition. The response returns to this adapter as handler message 550, and only on success
 * is that row removed from the list and the list view refreshed.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.MapCollectLocationBean;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏地点适配器
 */
public class CollectLocationListViewAdapter extends AdapterUtil<MapCollectLocationBean> implements Handler.Callback {

    private Handler mHandler;
    private SZApplication mApp;
    /**
     * Written on each delete click and read when the matching 550 response arrives; at that point
     * it indexes the current list.
     */
    int deletePosition = 0;//被删除item的位置

    public CollectLocationListViewAdapter(List<MapCollectLocationBean> list, Context context, SZApplication szApplication) {
        super(context, list, R.layout.map_location_collect_item);
        mApp = szApplication;
        // The handler routes network results back to handleMessage. Because it is created here
        // without a Looper, the adapter must be constructed on a thread that has one, normally the
        // main thread.
        mHandler = new Handler(this);
    }

    /**
     * 更新item
     */
    private void updateListView(int position) {
        // Removing by index shifts later items up. notifyDataSetChanged then rebinds the rows so
        // their captured positions match the new order.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void convert(MapCollectLocationBean mapCollectLocationBean, ViewHoldUtil viewHolder, final int i) {
        final TextView titleName = viewHolder.getView(R.id.tv_collect_location_name);
        TextView time = viewHolder.getView(R.id.tv_collect_location_time);
        LinearLayout deleteCollect = viewHolder.getView(R.id.ll_delete_collect_location);
        titleName.setText(mapCollectLocationBean.getName());
        time.setText(mapCollectLocationBean.getSaveDate());
        // The listener captures this row's position i and reads the id at click time, so it acts
        // on whatever item sits at that index when clicked.
        deleteCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCollectLocation(list.get(i).getId());
                deletePosition = i;
            }
        });
    }

    /**
     * 删除收藏地点
     * serviceId="c42443a2ea104d479c53bc3bb82d5c5f"
     * 请求
     * {
     * id:收藏地点Id
     * userId:用户Id
     * }
     */
    public void deleteCollectLocation(String id) {
        String userId = mApp.getString("userId", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("userId", userId);
        // The id and userId map becomes the JSON payload of a request addressed to a fixed service
        // id.
        RequestData requestData = CommUtils.sendRequestData("c42443a2ea104d479c53bc3bb82d5c5f", CommUtils.changeJson(map));
        Map<String, String> soapMap = new HashMap<String, String>();
        // The whole request is serialized with Gson and encrypted; the key and data of the result
        // are sent as the k and d form fields.
        EncryptionVO data = EncryptionService.encrypt(new Gson().toJson(requestData), mContext);
        soapMap.put("k", data.getKey());
        soapMap.put("d", data.getData());
        // VolleyUtils is given the handler and the code 550, and handleMessage acts only on that
        // code, so the two values must match.
        VolleyUtils volleyUtils = new VolleyUtils(mContext, "",
                soapMap, mHandler, 550,
                SysCode.REQUEST_POST, true, "删除中...");
        volleyUtils.sendRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 550: {
                // The result object is cast without a type check, so any 550 message must carry a
                // SoapResult.
                SoapResult soapResult = (SoapResult) msg.obj;
                if (soapResult.isFlag()) {
                    BaseToast.showToastNotRepeat(mContext, "删除成功", 2000);
                    updateListView(deletePosition);
                } else {
                    // A failure whose error name equals the not-connected message gets no failure
                    // toast; any other failure shows one.
                    if (!"网络未连接，请先连接网络".equals(soapResult.getErrorName()))
                        BaseToast.showToastNotRepeat(mContext, "删除失败", 2000);
                }
                break;
            }

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which the plain
        // Handler built here leaves empty.
        return false;
    }
}
