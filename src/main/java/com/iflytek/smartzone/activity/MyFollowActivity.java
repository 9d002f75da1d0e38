/*
 * Shows a paged pull-to-refresh list of followed users, either the signed-in user's own or another
 * user's, chosen by the "other" intent extra. initData builds a head/body JSON request, wraps it
 * as service PCPF0015, encrypts it into k and d form fields and posts it through VolleyUtil.
 * Replies reach handleMessage on mHandler: what 12306 carries a list page and 12308 an unfollow
 * result. Pulling down reloads page 1, and pulling up advances currentPage until a short page sets
 * isLoadingAll. When the list is empty or a request fails, the list is swapped for a status view,
 * and tapping that view reloads.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.MyFollowAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.Follow;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注的
 */
public class MyFollowActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener,
		OnRefreshListener2 {

	@ViewInject(id = R.id.ll_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(id = R.id.lv_my_follow)
	private PullToRefreshListView myFollowListView;
	@ViewInject(id = R.id.cdsv_data)
	private CustomDataStatusView mView;

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same list.
	 */
	private List<Follow> mFollows;
	private MyFollowAdapter mAdapter;

	/**
	 * Used only for the cancel check in handleMessage and for dismissal in onDestroy; each list
	 * request creates its own VolleyUtil.
	 */
	private VolleyUtil mVolleyUtil;
	private Handler mHandler;
	private SZApplication application;
    private String userId;

	// 分页参数
	private int currentPage = 1;
	/**
	 * A page with fewer rows than this marks the list fully loaded; e.g. 7 rows with pageSize 10
	 * sets isLoadingAll.
	 */
	private int pageSize = 10;
	private boolean isLoadingAll = false;
	/**
	 * Set false only by a pull-up, so the "all loaded" toast appears when paging but not on the
	 * first load or a pull-down refresh.
	 */
	private boolean isFirst = true;

	private int dataType = 2;

    private String type="";

	// 请求数据
	final void initData(boolean initLoading) {
		// initLoading goes straight to VolleyUtil; it is true for the first load, tap-to-retry and
		// the reload after unfollowing, and false for pull refreshes.
		Map<String, String> map = new HashMap<String, String>();
		JsonObject requestJson = new JsonObject();
		// 请求头部
		JsonObject headJson = new JsonObject();
		headJson.addProperty("token", "");
		headJson.addProperty("encrypt", "");
		headJson.addProperty("version", "");

		// 请求体部
		JsonObject bodyJson = new JsonObject();
		bodyJson.addProperty("userId", userId);
		bodyJson.addProperty("community", application.getString("community_code"));
		// The type sent is always 2, whatever the dataType field holds.
		bodyJson.addProperty("type", String.valueOf(2));
		bodyJson.addProperty("pageIndex", String.valueOf(currentPage));
		bodyJson.addProperty("pageSize", String.valueOf(pageSize));

		// 头部和请求部分组成请求的json数据
		requestJson.add("head", headJson);
		requestJson.add("body", bodyJson);

		map.put("jsonStr", requestJson.toString());
		RequestData data = CommUtil.sendRequestData("PCPF0015",
				CommUtil.changeJson(map), getApplicationContext());
		// 对请求数据进行加密
		Map<String, String> map2 = new HashMap<String, String>();
		// Encryption yields a key and cipher data, which become the only two POST fields, k and d.
		EncryptionVO res = EncryptionService.encrypt(new Gson().toJson(data),
				getApplicationContext());
		map2.put("k", res.getKey());
		map2.put("d", res.getData());

		// The reply comes back to mHandler with what 12306, which handleMessage treats as a list
		// page.
		new VolleyUtil(this, "", map2, mHandler, 12306,
				Request.Method.POST, initLoading, "加载关注").sendRequest("");

	}

	private void initListView() {
		myFollowListView.setMode(PullToRefreshBase.Mode.BOTH);
		mFollows = new ArrayList<Follow>();
		// The adapter gets mHandler so it can post messages, such as unfollow results, to this
		// activity.
		mAdapter = new MyFollowAdapter(mFollows, this, mHandler);
		myFollowListView.setAdapter(mAdapter);
		myFollowListView.setOnItemClickListener(this);
		myFollowListView.setOnRefreshListener(this);

		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData(true);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Ends the refresh spinner on every message, including the empty -1 message sent when no
		// more pages exist.
		myFollowListView.onRefreshComplete();
		// A message matching the cancel code is dropped, and the code is reset to -1 so later
		// messages are handled.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 12306:
			if (result.isFlag()) {
				JsonParser parser = new JsonParser();
				JsonObject jsonObj = parser.parse(result.getData()).getAsJsonObject();

				if (jsonObj.has("rows")) {
					Gson gson = new Gson();
					JsonArray jsa = jsonObj.getAsJsonArray("rows");
					Type listType = new TypeToken<List<Follow>>() {
					}.getType();
					List<Follow> follows = gson.fromJson(jsa, listType);
					// A short page means there are no more pages; the toast appears only when
					// paging up.
					if (follows.size() < pageSize) {
						isLoadingAll = true;
						if (!isFirst) {
							BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
						}
					} else {
						isLoadingAll = false;
					}
					// Page 1 replaces the list contents, and any later page is appended.
					if (currentPage == 1) {
						mFollows.clear();
					}
					mFollows.addAll(follows);
					mAdapter.notifyDataSetChanged();
				} else {
					// A reply without "rows" is shown as an empty list.
					mFollows.clear();
					mAdapter.notifyDataSetChanged();
				}

				if (mFollows.isEmpty()) {
					mView.setVisibility(View.VISIBLE);
					// The empty-state text differs between another user's list and the user's own.
					if(StringUtils.isEquals(type, "other"))
						mView.setTextViewText("这家伙很懒，还没有任何关注哦。");
					else
						mView.setTextViewText("一个都没有关注，孤独寂寞冷，要多多活动哦。");
					mView.setImageViewResource(R.drawable.no_follow);
					myFollowListView.setVisibility(View.GONE);
				} else {
					mView.setVisibility(View.GONE);
					myFollowListView.setVisibility(View.VISIBLE);
				}
			} else {
				// Error code 100004 shows the no-network view with a tap-to-retry hint; any other
				// failure shows a generic error image.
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
		case 12308:
			if (result.isFlag()) {
				BaseToast.showToastNotRepeat(this, "取消关注成功", 2000);
				// Reloads from page 1 so the unfollowed entry disappears and paging starts over.
				currentPage = 1;
				initData(true);
			} else {
				BaseToast.showToastNotRepeat(this, "取消关注失败", 2000);
			}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the adapter's popup, if one is showing, and stays on this screen.
		if (mAdapter.followPopupWindow != null && mAdapter.followPopupWindow.isShowing()) {
			mAdapter.followPopupWindow.dismiss();
			return;
		}
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_follow);
		application = (SZApplication) getApplication();
        Intent intent = getIntent();
        type = intent.getStringExtra("other");
        if(StringUtils.isEquals(type, "other")){
            tvTitle.setText("TA的关注");
            userId = intent.getStringExtra("other_user_id");
        }else{
            userId = application.getString("userId", "");
        }
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		initListView();
		initData(true);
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
		// The position is offset by one for the header row the pull-to-refresh list places above
		// the data.
		Follow follow = mFollows.get(position - 1);
        Intent intent = new Intent(MyFollowActivity.this, OtherHomeActivity.class);
        intent.putExtra("other_user_id", follow.getUserId());
        startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull-down resets all paging state so the next reply replaces the list.
		isFirst = true;
		currentPage = 1;
		isLoadingAll = false;
		initData(false);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		isFirst = false;
		if (!isLoadingAll) {
			currentPage++;
			initData(false);
		} else {
			BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
			// No request is sent here, so this empty message makes handleMessage stop the spinner;
			// its what of -1 falls to the default case.
			mHandler.sendEmptyMessage(-1);
		}

	}
}
