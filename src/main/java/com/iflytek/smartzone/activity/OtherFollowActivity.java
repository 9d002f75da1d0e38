/*
 * Shows the follow list of the user whose id arrives in the "userId" intent extra, one page at a
 * time, in a pull-to-refresh list. initData builds a head/body JSON request for the current page,
 * encrypts it into "k" and "d" parameters and posts it through a new VolleyUtil that replies to
 * mHandler with what 12306. handleMessage, running on that handler, fills or replaces mFollows,
 * which is the same list the adapter draws, and switches between the list and the status view.
 * Pull-down resets to page 1, pull-up asks for the next page, and replies with what 12308 or 12342
 * reload from page 1.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.OtherFollowAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.OtherFollow;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherFollowActivity extends BaseActivity implements Handler.Callback,
        AdapterView.OnItemClickListener,OnRefreshListener2 {
    @ViewInject(id = R.id.ll_back, methodName = "onClick", listenerName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.lv_my_follow)
    private PullToRefreshListView myFollowListView;
    @ViewInject(id = R.id.cdsv_data)
    private CustomDataStatusView mView;
    @ViewInject(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * Backing list shared with OtherFollowAdapter; handleMessage changes it in place and then
     * notifies the adapter, so it must not be replaced by a new list.
     */
    private List<OtherFollow>  mFollows;
    private OtherFollowAdapter mAdapter;
    private Handler mHandler;
    private VolleyUtil mVolleyUtil;
    /**
     * One-based page number sent as pageIndex; set back to 1 whenever the list has to be rebuilt
     * from scratch.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set when the last page came back shorter than pageSize; pull-up then shows a toast instead
     * of sending a request.
     */
    private boolean isLoadingAll = false;
    /**
     * True for loads started by onCreate or pull-down, so the "all loaded" toast is only shown for
     * a short page reached by pull-up.
     */
    private boolean isFirst = true;
    private String userId;
    private SZApplication application;
    /**
     * Sent as the body's "type" field, as the string "2".
     */
    private int dataType = 2;
    private String type = "";

    @Override
    public boolean handleMessage(Message msg) {
        // Called for every message, including the bare -1 sent by onPullUpToRefresh, so the
        // refresh spinner always stops.
        myFollowListView.onRefreshComplete();
        // A reply whose what equals the cancel code stored in mVolleyUtil is dropped; the code is
        // reset to -1 so later replies with that what are handled again.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        // msg.obj is null for the -1 message from onPullUpToRefresh, but no case matches -1, so
        // result is never read then.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 12306:
                if (result.isFlag()) {
                    JsonParser mParser = new JsonParser();
                    JsonObject mJsonObject = mParser.parse(result.getData()).getAsJsonObject();
                    if (mJsonObject.has("rows")) {
                        List<OtherFollow> info = new Gson().fromJson(mJsonObject.getAsJsonArray("rows"), new TypeToken<List<OtherFollow>>(){}.getType());
                        // A short page marks the end; with pageSize 10, a reply of 7 rows sets
                        // isLoadingAll, while exactly 10 rows lets pull-up ask for one more page,
                        // which may come back empty.
                        if (info.size() < pageSize) {
                            isLoadingAll = true;
                            if (!isFirst) {
                                BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
                            }
                        } else {
                            isLoadingAll = false;
                        }
                        // Page 1 replaces the list, so a pull-down refresh does not show old
                        // entries twice; later pages are appended.
                        if (currentPage == 1) {
                            mFollows.clear();
                        }
                        mFollows.addAll(info);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mFollows.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // Checked after both branches above, so a failed parse of "rows" and an empty
                    // first page both lead to the no-follows view.
                    if (mFollows.isEmpty()) {
                        mView.setVisibility(View.VISIBLE);
                        mView.setTextViewText("这家伙很懒，还没有任何关注哦。");
                        mView.setImageViewResource(R.drawable.no_follow);
                        myFollowListView.setVisibility(View.GONE);
                    } else {
                        mView.setVisibility(View.GONE);
                        myFollowListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This error code selects the no-network view; since mView's click listener
                    // calls initData, tapping it retries the current page.
                    if ("100004".equals(result.getErrorCode())) {
                        mView.setVisibility(View.VISIBLE);
                        mView.setTextViewText("世界上最遥远的距离就是没有网络~");
                        mView.setTextViewTextTwo("轻点屏幕重试");
                        mView.setImageViewResource(R.drawable.no_network);
                        myFollowListView.setVisibility(View.GONE);
                    } else {
                        mView.setVisibility(View.VISIBLE);
                        mView.setTextViewText("出错了");
                        mView.setImageViewResource(R.drawable.search_data_error);
                        myFollowListView.setVisibility(View.GONE);
                    }
                }
                break;
            // After a successful follow or unfollow reply the list is reloaded from page 1 so it
            // reflects the change; a failure only shows a toast.
            case 12308:
                if (result.isFlag()) {
                    BaseToast.showToastNotRepeat(this, "取消关注成功", 2000);
                    currentPage = 1;
                    initData();
                } else {
                    BaseToast.showToastNotRepeat(this, "取消关注失败", 2000);
                }
                break;
            case 12342:
                if (result.isFlag()) {
                    BaseToast.showToastNotRepeat(this, "关注成功", 2000);
                    currentPage = 1;
                    initData();
                } else {
                    BaseToast.showToastNotRepeat(this, "关注失败", 2000);
                }
                break;
        }
        return true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        application = (SZApplication) this.getApplication();
        // Id of the user whose follows are listed, sent as the body's userId; the signed-in user's
        // id goes separately as currUserId.
        userId = this.getIntent().getStringExtra("userId");
        tvTitle.setText("TA的关注");
        mHandler = new Handler(this);
        // The per-request VolleyUtil objects are built in initData; this one is the instance
        // queried for the cancel code in handleMessage and dismissed in onDestroy.
        mVolleyUtil = new VolleyUtil(this, mHandler);
        initListView();
        initData();
    }

    /**
     * Reads currentPage, pageSize, dataType and userId at call time, so callers set currentPage
     * before calling it.
     */
    final void initData() {
        Map<String, String> params = new HashMap<String, String>();
        JsonObject jsonObject = new JsonObject();
        JsonObject headObject = new JsonObject();
        // The head fields are sent empty.
        headObject.addProperty("token", "");
        headObject.addProperty("encrypt", "");
        headObject.addProperty("version", "");
        JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("userId", userId);
        bodyObject.addProperty("currUserId",
                application.getString("userId", ""));
        bodyObject.addProperty("type", String.valueOf(dataType));
        bodyObject.addProperty("pageIndex", String.valueOf(currentPage));
        bodyObject.addProperty("pageSize", String.valueOf(pageSize));
        bodyObject.addProperty("community", ((SZApplication)getApplication()).getString("community_code"));
        jsonObject.add("head", headObject);
        jsonObject.add("body", bodyObject);
        params.put("jsonStr", jsonObject.toString());
        // The body is wrapped as a "jsonStr" parameter, turned into a RequestData for the service
        // code "PCPF0017", then serialized to JSON and encrypted.
        RequestData requestData = CommUtil.sendRequestData(
                "PCPF0017",
                CommUtil.changeJson(params), this.getApplicationContext());
        params = new HashMap<String, String>();
        // Only the encrypted key and data go out as the "k" and "d" POST parameters; the plain
        // parameter map is replaced.
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), this.getApplicationContext());
        params.put("k", vo.getKey());
        params.put("d", vo.getData());
        // The what value 12306 makes the reply land in the first case of handleMessage.
        new VolleyUtil(this, "", params, mHandler,
                12306, Request.Method.POST, true, "加载关注").sendRequest("");
    }

    private void initListView() {
        myFollowListView.setMode(PullToRefreshBase.Mode.BOTH);
        mFollows = new ArrayList<OtherFollow>();
        // The adapter receives mHandler and the same mFollows list, so changes made in
        // handleMessage show up after notifyDataSetChanged.
        mAdapter = new OtherFollowAdapter(mFollows, this, mHandler);
        myFollowListView.setAdapter(mAdapter);
        myFollowListView.setOnItemClickListener(this);
        myFollowListView.setOnRefreshListener(this);
        // The status view doubles as a retry button and reloads whatever page currentPage holds.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item positions are one higher than indexes in mFollows, so position - 1 is used;
        // position 1 maps to the first entry.
        OtherFollow mFollow = mFollows.get(position - 1);
        // Tapping the signed-in user's own entry does nothing; any other entry opens that user's
        // home page.
        if (!mFollow.getUserId().equals(((SZApplication)getApplication()).getString("userId", ""))) {
            //跳转到他的主页
            Intent intent = new Intent(this, OtherHomeActivity.class);
            intent.putExtra("other_user_id", mFollow.getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down behaves like a first load: page 1, end flag cleared, no "all loaded" toast.
        isFirst = true;
        currentPage = 1;
        isLoadingAll = false;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Marks pull-up loads so a short page shows the "all loaded" toast.
        isFirst = false;
        if (!isLoadingAll) {
            currentPage++;
            initData();
        } else {
            BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
            // No request is sent, so this empty message is the only thing that reaches
            // handleMessage and stops the pull-up spinner.
            mHandler.sendEmptyMessage(-1);
        }
    }

    @Override
    protected void onDestroy() {
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the adapter's popup if it is showing and only finishes the activity
        // when nothing is open.
        if (mAdapter.followPopupWindow != null && mAdapter.followPopupWindow.isShowing()) {
            mAdapter.followPopupWindow.dismiss();
        } else {
            finish();
        }
    }
}
