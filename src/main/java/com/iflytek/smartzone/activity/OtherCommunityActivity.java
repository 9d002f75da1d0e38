/*
 * Shows, in a list, the communities of the user whose id arrives in the "other_user_id" intent
 * extra. Each onResume calls initData, which sends an encrypted POST through VolleyUtil. The reply
 * comes back to handleMessage on the activity's Handler under message code 4097. handleMessage
 * moves default communities to the front and refills the shared zoneList that the adapter
 * displays. On failure it hides the list and shows a status view, and tapping that view sends the
 * request again.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.OtherCommunityAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CommunityPopupWindow;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherCommunityActivity extends BaseActivity implements Handler.Callback {

    @ViewInject(id = R.id.community_list)
    private ListView listView;
    private SZApplication application;
    private VolleyUtil mVolleyUtil;
    private Handler mHandler;
    /**
     * Backing list handed to the adapter in onCreate; it is cleared and refilled in place, never
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<ZoneNameBean> zoneList = new ArrayList<ZoneNameBean>();
    private ZoneNameBean clickZone;
    private OtherCommunityAdapter adapter;
    private CommunityPopupWindow communityPopupWindow;
    private String userId;

    @ViewInject(id = R.id.cdsv_data)
    private CustomDataStatusView mView;

    private String defaultZoneName;
    @ViewInject(id = R.id.ll_content)
    private RelativeLayout ll_content;

    private static final int REQUEST_CODE_ADD_COMMUNITY = 0x1111;

    @ViewInject(id = R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.community_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout btnBack;
    private String type = "";

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.community_back:
            onBackPressed();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_community);
        application = (SZApplication) getApplication();
        // Id of the user whose communities are listed; initData sends it as hisId.
        userId = getIntent().getStringExtra("other_user_id");
        mHandler = new Handler(this);
        // VolleyUtil reports results to mHandler, which was built with this activity as its
        // callback, so replies land in handleMessage.
        mVolleyUtil = new VolleyUtil(this, mHandler);
        adapter = new OtherCommunityAdapter(this, zoneList, R.layout.item_other_community_listview);
        listView.setAdapter(adapter);
        initAction();

    }

    private void initAction() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

        });

        // The status view doubles as a retry button after a failed load.
        mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initData();
            }
        });

    }

    /**
     * Puts the viewed user's id and the current user's stored id (empty string when none is
     * stored) into the request, wraps it as RequestData, serialises it with Gson and encrypts it;
     * the encrypted key and data travel as form fields k and d.
     */
    final void initData() {
        Map<String, String> sendMap = new HashMap<String, String>();
        sendMap.put("hisId", userId);
        sendMap.put("myId", application.getString("userId", ""));
        RequestData data = CommUtil.sendRequestData("f574e34751f44cdba058db90f36cdad9",
                CommUtil.changeJson(sendMap), getApplicationContext());

        Map<String, String> map = new HashMap<String, String>();
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(data), getApplicationContext());
        map.put("k", vo.getKey());
        map.put("d", vo.getData());

        // Code 4097 tags the response so handleMessage can pick it out of other messages.
        mVolleyUtil.init("", map, 4097, Request.Method.POST, true, true, "加载社区");

    }

    @Override
    public boolean handleMessage(Message msg) {
        // 返回码
        boolean bln = false;
        // A message whose code matches the cancelled code is dropped, and the marker is reset to
        // -1 so later messages with that code are handled again.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            // 取消请求
            mVolleyUtil.setmCancelWhat(-1);
            bln = false;
        } else {
            SoapResult result = (SoapResult) msg.obj;

            switch (msg.what) {
            case 4097:
                if (result.isFlag()) {
                    Gson gson = new Gson();
                    List<ZoneNameBean> list = gson.fromJson(result.getData(), new TypeToken<List<ZoneNameBean>>() {
                    }.getType());
                    // 默认小区排在前面
                    if (list != null && list.size() > 0) {
                        // Example: for [A, B, C] where only B has isDefault "0", at i = 1 B is
                        // removed and reinserted at index 0, giving [B, A, C].
                        for (int i = 0; i < list.size(); i++) {
                            ZoneNameBean zoneNameBean = list.get(i);
                            if ("0".equals(zoneNameBean.getIsDefault())) {
                                list.remove(zoneNameBean);
                                list.add(0, zoneNameBean);
                            }
                        }
                    }
                    // On success the old list is replaced even when the reply is empty; a null
                    // parse result leaves zoneList empty, and the content area is still shown.
                    zoneList.clear();
                    if (list != null) {
                        zoneList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    mView.setVisibility(View.GONE);
                    ll_content.setVisibility(View.VISIBLE);
                } else {
                    // Error code 100004 gets the no-network view with a tap-to-retry hint; any
                    // other error gets the generic error view.
                    if ("100004".equals(result.getErrorCode())) {
                        mView.setVisibility(View.VISIBLE);
                        mView.setTextViewText("世界上最遥远的距离就是没有网络~");
                        mView.setTextViewTextTwo("轻点屏幕重试");
                        mView.setImageViewResource(R.drawable.no_network);
                        ll_content.setVisibility(View.GONE);
                    } else {
                        mView.setVisibility(View.VISIBLE);
                        mView.setTextViewText("出错了");
                        mView.setImageViewResource(R.drawable.search_data_error);
                        ll_content.setVisibility(View.GONE);
                    }
                }
                break;

            }
            bln = false;
        }

        // Both branches leave this false, so the handler always reports the message as not
        // consumed.
        return bln;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first start, so the list is fetched every time the
        // activity returns to the foreground.
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mVolleyUtil != null) {
            // VolleyUtil is dismissed before super.onDestroy, while the activity is still intact.
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

}
