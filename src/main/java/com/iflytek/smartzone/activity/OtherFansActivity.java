/*
 * Lists the fans of the user given by the "userId" extra in a pull-to-refresh list, loading them
 * page by page. initData sends an encrypted POST for page currentPage of pageSize rows, and the
 * reply reaches handleMessage under code 12306. In handleMessage, page 1 replaces mFollows and
 * later pages are appended to it. Pull-down resets to page 1; pull-up advances one page until a
 * short page marks everything loaded. Follow and unfollow results (codes 12342 and 12308) reload
 * from page 1, and tapping another user opens that user's home screen.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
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

public class OtherFansActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener, OnRefreshListener2 {
    // 页码
    private int currentPage = 1;
    // 页容量
    private int pageSize = 10;

    /**
     * Set once a page returns fewer than pageSize rows; pull-up then stops sending requests.
     */
    private boolean isLoadingAll = false;

    /**
     * True for the first load and after a pull-down; it suppresses the "all loaded" toast for
     * those loads, so the toast only follows a pull-up.
     */
    private boolean isFirst = true;
    /**
     * 初始化控件 内容显示
     */
    @ViewInject(id = R.id.lv_my_follow)
    private PullToRefreshListView myFollowListView;
    private Handler mHandler;
    private VolleyUtil mVolleyUtil;

    private OtherFollowAdapter mAdapter;
    private SZApplication application;
    /**
     * Shared with the adapter and filled in place by handleMessage.
     */
    private List<OtherFollow> mFollows;


    @ViewInject(id = R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.cdsv_data)
    private CustomDataStatusView mView;

    @ViewInject(id = R.id.ll_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        }
    }

    private int dataType=2;
    private String userId;
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        application = (SZApplication) getApplication();
        userId = getIntent().getStringExtra("userId");
        tvTitle.setText("TA的粉丝");
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(this, mHandler);
        initListView();
        initData();
    }


    /**
     * Builds a head/body JSON: the head fields are empty strings, and the body carries the viewed
     * user, the stored community code, the current user, type 1 and the paging values, all as
     * strings. This JSON is sent as the single field jsonStr, wrapped as RequestData, encrypted,
     * and posted as fields k and d.
     */
    final void initData()
    {
        Map<String, String> sendMap = new HashMap<String, String>();
        JsonObject jsonParam = new JsonObject();

        JsonObject header = new JsonObject();
        header.addProperty("token", "");
        header.addProperty("encrypt", "");
        header.addProperty("version", "");

        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("community", application.getString("community_code"));
        params.addProperty("currUserId", application.getString("userId", ""));
        params.addProperty("type", String.valueOf(1));
        params.addProperty("pageIndex", String.valueOf(currentPage));
        params.addProperty("pageSize", String.valueOf(pageSize));

        jsonParam.add("head", header);
        jsonParam.add("body", params);

        sendMap.put("jsonStr", jsonParam.toString());
        RequestData data = CommUtil.sendRequestData("PCPF0017", CommUtil.changeJson(sendMap), getApplicationContext());

        Map<String, String> map = new HashMap<String, String>();
        EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(data), getApplicationContext());
        map.put("k", vo.getKey());
        map.put("d", vo.getData());

        // The request goes through a fresh VolleyUtil, but its reply still arrives on mHandler
        // under code 12306.
        VolleyUtil volley = new VolleyUtil(this, "", map, mHandler, 12306, Request.Method.POST,
                true, "加载关注");
        volley.sendRequest("");
    }

    private void initListView() {
        myFollowListView.setMode(Mode.BOTH);
        mFollows = new ArrayList<OtherFollow>();
        // The adapter also receives mHandler, so messages it posts come to handleMessage.
        mAdapter = new OtherFollowAdapter(mFollows, this, mHandler);

        myFollowListView.setAdapter(mAdapter);
        myFollowListView.setOnItemClickListener(this);
        myFollowListView.setOnRefreshListener(this);
        mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Ends the pull-to-refresh animation for every message, including the empty one sent by
        // onPullUpToRefresh.
        myFollowListView.onRefreshComplete();
        boolean flag = false;

        // A message matching the cancelled code is ignored, and the marker is reset to -1 so that
        // code is handled again later.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            flag = false;
        } else {
            SoapResult ret = (SoapResult) msg.obj;

            switch (msg.what) {

            case 12306:
                if (ret.isFlag()) {
                    JsonParser parser = new JsonParser();
                    JsonObject response = parser.parse(ret.getData()).getAsJsonObject();

                    if (response.has("rows")) {
                        Gson gson = new Gson();
                        List<OtherFollow> list = gson.fromJson(response.getAsJsonArray("rows"),
                                new TypeToken<List<OtherFollow>>() {
                                }.getType());
                        // Example with pageSize 10: a page of 7 rows marks everything loaded,
                        // while a page of 10 leaves more to fetch.
                        if (list.size() < pageSize) {
                            isLoadingAll = true;
                            if (!isFirst) {
                                BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
                            }
                        } else {
                            isLoadingAll = false;
                        }
                        // Page 1 replaces the list; later pages append to it.
                        if (currentPage == 1) {
                            mFollows.clear();
                        }

                        mFollows.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A reply without rows empties the list, whatever page was requested.
                        mFollows.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // Both a rows-less reply and an empty first page end here, showing the
                    // no-follow hint instead of the list.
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
                    // Error code 100004 gets the no-network view with a tap-to-retry hint; any
                    // other error gets the generic error view.
                    if ("100004".equals(ret.getErrorCode())) {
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

            case 12308:// 取消关注
                if (ret.isFlag()) {
                    BaseToast.showToastNotRepeat(OtherFansActivity.this, "取消关注成功", 2000);
                    // After a follow change, paging restarts from page 1 so the whole list is
                    // rebuilt with the new state.
                    currentPage = 1;
                    initData();
                } else {
                    BaseToast.showToastNotRepeat(OtherFansActivity.this, "取消关注失败", 2000);
                }
                break;

            case 12342:// 关注
                if (ret.isFlag()) {
                    BaseToast.showToastNotRepeat(OtherFansActivity.this, "关注成功", 2000);
                    currentPage = 1;
                    initData();
                } else {
                    BaseToast.showToastNotRepeat(OtherFansActivity.this, "关注失败", 2000);
                }
                break;
            }
            // Messages handled in this branch report true, unlike a cancelled one.
            flag = true;
        }

        return flag;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts paging from page 1 and clears the all-loaded flag, so pull-up works
        // again.
        isFirst = true;
        currentPage = 1;
        isLoadingAll = false;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isFirst = false;
        // Once all pages are loaded, no request is sent. The empty message with code -1 still
        // reaches handleMessage, whose first step ends the refresh animation.
        if (!isLoadingAll) {
            currentPage++;
            initData();
        } else {
            BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header row in position, so position 1 maps to
        // mFollows index 0. Tapping the current user's own entry does nothing.
        OtherFollow follow=mFollows.get(position-1);
        if(!follow.getUserId().equals(application.getString("userId", ""))){

            Intent intent = new Intent(this, OtherHomeActivity.class);
            intent.putExtra("other_user_id", follow.getUserId());
            startActivity(intent);
        }

    }


    @Override
    public void onBackPressed() {

        // Back first closes the adapter's follow popup if it is showing, and only finishes the
        // activity when no popup is open.
        if (mAdapter.followPopupWindow != null && mAdapter.followPopupWindow.isShowing()) {
            mAdapter.followPopupWindow.dismiss();
        } else {
            finish();
        }

    }

}
