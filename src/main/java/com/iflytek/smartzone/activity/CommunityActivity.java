/*
 * Shows the communities a user follows, reloaded by an encrypted POST each time the screen
 * resumes, and lets the user unfollow one or make it the default from a bottom popup. Each request
 * turns a parameter map into JSON, wraps it in a RequestData with a service id, serialises and
 * encrypts it, and passes the key and data to VolleyUtil with a message code. Replies reach
 * handleMessage through the same Handler, which switches on that code (4097 load, 12297 unfollow,
 * 12304 set default). The tapped item stays in clickZone between the popup tap and the request
 * that reads it.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.CommunityAdapter;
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

public class CommunityActivity extends BaseActivity implements Handler.Callback{

    /**
     * The annotation names onClick as the click handler, so renaming or hiding that method breaks
     * the back and add buttons.
     */
    @ViewInject(id = R.id.community_back,listenerName = "onClick",methodName = "onClick")
    private LinearLayout btnBack;//返回

    @ViewInject(id = R.id.rl_community_add,listenerName = "onClick",methodName = "onClick")
    private RelativeLayout addCommunity;//添加关注社区
    @ViewInject(id = R.id.community_list)
    private ListView listView;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place,
     * never reassigned, for notifyDataSetChanged to show new data.
     */
    List<ZoneNameBean> zoneList = new ArrayList<>();
    private CommunityAdapter adapter;
    private VolleyUtil mVolleyUtil;
    private Handler mHandler;
    /**
     * Request code for ChooseZoneActivity; the list is refreshed in onResume when the user comes
     * back.
     */
    private final static int REQUEST_CODE_ADD_COMMUNITY = 0x1111;
    private String userId;
    /**
     * Set on each list tap and read later by the popup actions and the set-default reply, so they
     * always act on the last tapped item.
     */
    ZoneNameBean clickZone;
    String defaultZoneName, defaultZoneCode;
    private SZApplication application;

    CommunityPopupWindow communityPopupWindow;

    @ViewInject(id = R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.ll_content)
    private RelativeLayout ll_content;
    @ViewInject(id = R.id.cdsv_data)
    private CustomDataStatusView mView;
    /**
     * Set from the intent extra "other"; the value "other" means another user's list is shown
     * read-only.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        application = (SZApplication) getApplication();
        Intent intent = getIntent();
        type = intent.getStringExtra("other");
        // Another user's list gets a different title, takes its user id from the intent, and hides
        // the add row so nothing can be followed on their behalf.
        if (StringUtils.isEquals(type, "other")){
            tvTitle.setText("TA的社区");
            userId = intent.getStringExtra("other_user_id");
            addCommunity.setVisibility(View.GONE);
        } else {
            // Falls back to an empty string when no user id is stored.
            userId = application.getString("userId", "");
        }
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        adapter = new CommunityAdapter(this,zoneList,R.layout.item_community_listview);
        listView.setAdapter(adapter);
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list refreshes on every return to the
        // screen, including after adding a community.
        initData();
    }

    private void initAction() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickZone = zoneList.get(position);
                defaultZoneName = clickZone.getMc();
                defaultZoneCode = clickZone.getDm();
                // The popup is built once and reused; its listener reads clickZone only when a
                // button is pressed, so later taps still act on the item tapped last.
                if (communityPopupWindow == null)
                communityPopupWindow = new CommunityPopupWindow(CommunityActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()){
                                    case R.id.tv_unfollow:
                                        unfollowCommunity();
                                        communityPopupWindow.dismiss();
                                        break;
                                    case R.id.tv_set_default:
                                        defaultCommunity();
                                        communityPopupWindow.dismiss();
                                        break;
                                }
                            }
                        });
                if(!communityPopupWindow.isShowing()){
                    // A freshly inflated view is passed as the anchor; only Gravity.BOTTOM and the
                    // zero offsets place the popup.
                    View rootview = LayoutInflater.from(CommunityActivity.this).inflate(R.layout.popupwindow_community, null);
                    communityPopupWindow.showAtLocation(rootview, Gravity.BOTTOM,0,0);
                }
            }
        });
        // The status view is shown only after a failed load, so tapping it retries the load.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup and only finishes the activity when none is showing.
        if (communityPopupWindow!= null  && communityPopupWindow.isShowing()){
            communityPopupWindow.dismiss();
        } else {
            finish();
        }
    }

    public void onClick(View v) {

        switch (v.getId()){
            case R.id.community_back:
                onBackPressed();
                break;
            case R.id.rl_community_add:
                Intent intent = new Intent(this, ChooseZoneActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_COMMUNITY);
                break;

        }
    }

    /** 加载社区列表 */
    final void initData(){
        // Only userId is sent; the reply code 4097 matches the load branch in handleMessage.
        Map<String, String> map = new HashMap<String, String>();
        Log.d("CommunityActivity",userId);
        map.put("userId", userId);
        String json = CommUtil.changeJson(map);
        RequestData requestData = CommUtil.sendRequestData("9df2a54044f14571bbb00b161fa3e28f", json, getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        String tempJson = gson.toJson(requestData);
        EncryptionVO encryptionVO = EncryptionService.encrypt(tempJson, getApplicationContext());
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());
        mVolleyUtil.init("", params, 4097, Request.Method.POST,
                true, true, "加载社区");
    }

    /** 取消关注 */
    final void unfollowCommunity(){
        Map<String, String> map = new HashMap<String, String>();
        // clickZone is non-null here because the popup buttons can only appear after a list tap
        // has set it.
        map.put("attentionId", clickZone.getId());
        String json = CommUtil.changeJson(map);
        RequestData requestData = CommUtil.sendRequestData("1be3281bd02c40e8b6f59407510fa181", json, getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        String tempJson = gson.toJson(requestData);
        EncryptionVO encryptionVO = EncryptionService.encrypt(tempJson, getApplicationContext());
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());
        mVolleyUtil.init("", params, 12297, Request.Method.POST,
                true, true, "取消关注");
    }

    /** 设置默认社区 */
    final void defaultCommunity(){
        Map<String, String> map = new HashMap<String, String>();
        // Sends both the followed entry's id and the user id; on success the name and code saved
        // at tap time become the stored default.
        map.put("attentionId", clickZone.getId());
        map.put("userId", userId);
        String json = CommUtil.changeJson(map);
        RequestData requestData = CommUtil.sendRequestData("0822a4478d654ad5b47c27cdca2adae8", json, getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        Gson gson = new Gson();
        String tempJson = gson.toJson(requestData);
        EncryptionVO encryptionVO = EncryptionService.encrypt(tempJson, getApplicationContext());
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());
        mVolleyUtil.init("", params, 12304, Request.Method.POST,
                true, true, "设置默认社区");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply whose code equals VolleyUtil's cancel code is dropped once, and the code is
        // reset to -1 so later replies with that code are handled again.
        if(mVolleyUtil!=null){
            if(mVolleyUtil.getmCancelWhat()==msg.what){
                mVolleyUtil.setmCancelWhat(-1);
                return false;
            }
        }
        // Every branch below assumes msg.obj is a SoapResult.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what){
            case 4097:// 加载社区
                if(result.isFlag()){
                    Gson gson = new Gson();
                    List<ZoneNameBean> tempList = gson.fromJson(result.getData(),
                            new TypeToken<List<ZoneNameBean>>(){}.getType());

                    // 将默认社区置顶
                    if (tempList != null && tempList.size() > 0){
                        // Moves each item whose isDefault is "0" to the front; remove then add
                        // keeps the items after i at their indexes, so the loop skips none.
                        // Example: [A, B, C] with B flagged becomes [B, A, C] at i = 1, then C is
                        // checked at i = 2.
                        for (int i = 0; i < tempList.size() ; i++){
                            ZoneNameBean tempBean = tempList.get(i);
                            if ("0".equals(tempBean.getIsDefault())){
                                tempList.remove(tempBean);
                                tempList.add(0, tempBean);
                            }
                        }
                    }

                    // A null parse result leaves the list empty instead of keeping stale rows.
                    zoneList.clear();
                    if (tempList != null) {
                        zoneList.addAll(tempList);
                    }
                    adapter.notifyDataSetChanged();
                    // At most five communities can be followed: with 4 rows the add row shows,
                    // with 5 it hides, and it stays hidden for another user's list.
                    if (zoneList.size() < 5 && !StringUtils.isEquals(type, "other")){
                        addCommunity.setVisibility(View.VISIBLE);
                    } else {
                        addCommunity.setVisibility(View.GONE);
                    }
                    ll_content.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.GONE);
                } else {
                    // Error code 100004 gets the no-network message and image; any other failure
                    // gets a generic error view. Both hide the list.
                    if ("100004".equals(result.getErrorCode())){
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
            case 12297:
                if(result.isFlag()){
                    BaseToast.showToastNotRepeat(this,"取消关注成功",2000);
                    // Reloads so the unfollowed row disappears and the add row can show again.
                    initData();
                } else {
                    BaseToast.showToastNotRepeat(this,"取消关注失败",2000);
                }
                break;
            case 12304:
                if(result.isFlag()){
                    BaseToast.showToastNotRepeat(this,"设置默认社区成功",2000);
                    // Saves the default under community_name and community_code, which
                    // CommunityNewsActivity reads as its area code.
                    application.setString("community_name", defaultZoneName);
                    application.setString("community_code", defaultZoneCode);
                    initData();
                } else {
                    BaseToast.showToastNotRepeat(this,"设置默认社区失败",2000);
                }
                break;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Lets VolleyUtil dismiss its own UI before the activity is torn down.
        if(mVolleyUtil!=null){
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }
}
