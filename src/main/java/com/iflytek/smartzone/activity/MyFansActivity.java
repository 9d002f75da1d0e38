/*
 * Shows a paged list of fans, either the signed-in user's or another user's when the intent
 * carries "other". onCreate picks the user, builds the list and asks for page 1. initData sends an
 * encrypted POST, and its reply comes back to handleMessage as message 12307. handleMessage merges
 * each page into mFans and switches between the list and the status view. Pull gestures change
 * currentPage, isFirst and isLoadingAll before asking again. Messages 12308 and 12342, whose
 * toasts report unfollow and follow results, reload from page 1 on success.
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
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.MyFansAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.Follow;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener, OnRefreshListener2 {
	
	@ViewInject(id = R.id.ll_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.lv_my_follow)
	private PullToRefreshListView myFollowListView;
	private MyFansAdapter mAdapter;
	private List<Follow> mFans;
	private Handler mHandler;
	@ViewInject(id = R.id.cdsv_data)
	private CustomDataStatusView mView;
	private VolleyUtil mVolleyUtil;
	@ViewInject(id = R.id.tv_title)
	private TextView tvTitle;
	private SZApplication application;
	private String userId;
	/**
	 * One-based page index, sent as pageIndex. It is raised before a pull-up request and set back
	 * to 1 by a pull-down or a follow change.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Set when the last page came back shorter than pageSize. While it is true, pull-up shows a
	 * toast and makes no request.
	 */
	private boolean isLoadingAll = false;
	/**
	 * True for pull-down and false for pull-up, so that the "all loaded" toast in handleMessage
	 * appears only after a pull-up.
	 */
	private boolean isFirst = true; // 判断是第一次刷新
	/**
	 * Sent as the body's "type" field. It stays 1 in this class.
	 */
	private int dataType = 1;
	/**
	 * Holds the intent's "other" extra. "other" switches the empty-list text to the one about
	 * another user.
	 */
	private String type = "";

	/**
	 * 初始化数据
	 */
	final void initData(boolean b) {
		// 条件
		Map<String, String> map = new HashMap<String, String>();
		JsonObject jsonReq = new JsonObject();

		// The head fields are sent empty, and only the body carries the query.
		final JsonObject jsonHead = new JsonObject();
		jsonHead.addProperty("token", "");
		jsonHead.addProperty("encrypt", "");
		jsonHead.addProperty("version", "");

		final JsonObject jsonBody = new JsonObject();
		// 业务参数
		jsonBody.addProperty("userId", userId);
		jsonBody.addProperty("community", application.getString("community_code"));
		jsonBody.addProperty("type", String.valueOf(dataType));
		jsonBody.addProperty("pageIndex", String.valueOf(currentPage));
		jsonBody.addProperty("pageSize", String.valueOf(pageSize));

		jsonReq.add("head", jsonHead);
		jsonReq.add("body", jsonBody);
		map.put("jsonStr", jsonReq.toString());
		// The whole head/body JSON goes in as one "jsonStr" string under the service code, and
		// CommUtil wraps it in a RequestData.
		RequestData requestData = CommUtil.sendRequestData("PCPF0015", CommUtil.changeJson(map), getApplicationContext());

		final Map<String, String> mParams = new HashMap<String, String>();

		// The RequestData is serialised to JSON and encrypted. Only the resulting key and data
		// travel, as form fields k and d.
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());

		mParams.put("k", encryptionVO.getKey());
		mParams.put("d", encryptionVO.getData());

		// 网络请求，获取查询结果
		new VolleyUtil(this, "", mParams, mHandler, 12307, Request.Method.POST, b, "加载关注").sendRequest("");

	}

	/**
	 * 列表数据
	 */
	private void initListView() {
		// BOTH turns on pull-down (reload) and pull-up (next page), which arrive at the
		// OnRefreshListener2 methods below.
		myFollowListView.setMode(Mode.BOTH);
		mFans = new ArrayList<Follow>();
		mAdapter = new MyFansAdapter(mFans, this, mHandler);
		myFollowListView.setAdapter(mAdapter);
		myFollowListView.setOnItemClickListener(this);
		myFollowListView.setOnRefreshListener(this);

		// Tapping the status view (empty, no network or error) asks again for the current page.
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				initData(true);
			}
		});
	}
	
	/**
	 * 消息处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// This runs before anything else so the refresh spinner stops for every message, including
		// the -1 sent by onPullUpToRefresh.
		myFollowListView.onRefreshComplete();
		boolean flag = true;
		// A message whose what equals the VolleyUtil cancel marker is dropped, and the marker is
		// reset to -1.
		if (null == mVolleyUtil || mVolleyUtil.getmCancelWhat() != msg.what) {
			SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {

				case 12307: {
					if (result.isFlag()) {
						flag = true;
						JsonObject jsonObject = new JsonParser().parse(result.getData()).getAsJsonObject();
						// Rows sit under "rows" in a JSON object. With no "rows" key, mFans keeps
						// its contents and only the empty check below runs.
						if (jsonObject.has("rows")) {
							List<Follow> listTemp = new Gson().fromJson(jsonObject.getAsJsonArray("rows"), new TypeToken<List<Follow>>() {
							}.getType());
							// 加载完成一次次，再次刷新显示全部加载
							if (listTemp.size() < pageSize) {
								// Example with pageSize 10: a page of 7 rows sets this. A page of
								// exactly 10 leaves it false, so one more pull-up asks for the
								// next page, gets 0 rows and sets it then.
								isLoadingAll = true;
								// 只有上拉刷新才显示全部加载
								if (!isFirst) {
									BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
								}
							} else {
								isLoadingAll = false;
							}
							// Page 1 replaces the list, and later pages append.
							if (currentPage == 1) {
								mFans.clear();
							}
							mFans.addAll(listTemp);
							mAdapter.notifyDataSetChanged();
						}
						// The list is hidden whenever nothing has been loaded, and the status view
						// explains why.
						if (mFans.isEmpty()) {
							mView.setVisibility(View.VISIBLE);
							if (StringUtils.isEquals(type, "other")) {
								mView.setTextViewText("这家伙很懒，还没有任何粉丝哦。");
							} else {
								mView.setTextViewText("还没有粉丝哦，多多发布内容，就有人关注啦。");
							}
							mView.setImageViewResource(R.drawable.search_data_error);
							myFollowListView.setVisibility(View.GONE);
						} else {
							mView.setVisibility(View.GONE);
							myFollowListView.setVisibility(View.VISIBLE);
						}
					} else {
						// 网络加载数据出错
						if ("100004".equals(result.getErrorCode())) {
							// Error code "100004" gets the no-network view, which invites a tap to
							// retry. Any other failure gets the generic error view.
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
				}
				// On success the list goes back to page 1 and reloads. currentPage is reset first
				// because initData reads it.
				case 12308: {
					if (result.isFlag()) {
						flag = true;
						BaseToast.showToastNotRepeat(this, "取消关注成功", 2000);
						currentPage = 1;
						initData(true);
					} else {
						BaseToast.showToastNotRepeat(this, "取消关注失败", 2000);
					}
					break;
				}
				case 12342: {
					if (result.isFlag()) {
						flag = true;
						BaseToast.showToastNotRepeat(this, "关注成功", 2000);
						currentPage = 1;
						initData(true);
					} else {
						BaseToast.showToastNotRepeat(this, "关注失败", 2000);
					}
					break;
				}
			}
		} else {
			mVolleyUtil.setmCancelWhat(-1);
			flag = false;
		}
		return flag;
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		// An open adapter popup takes the first back press. Only a second press closes the screen.
		if (null != mAdapter.fansPopupWindow && mAdapter.fansPopupWindow.isShowing()) {
			mAdapter.fansPopupWindow.dismiss();
		} else {
			finish();
		}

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
		setContentView(R.layout.activity_my_fans);
		application = (SZApplication) this.getApplication();
		Intent intent = getIntent();
		// userId comes from "other_user_id" for another user, or from the application's stored
		// "userId" for one's own fans.
		type = intent.getStringExtra("other");
		// 查看其他用户
		if (StringUtils.isEquals(type, "other")) {
			tvTitle.setText("TA的粉丝");
			userId = intent.getStringExtra("other_user_id");
		} else {
			// 查看自己
			userId = application.getString("userId", "");
		}
		// The handler must exist before initListView, because the adapter is built with it.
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
		if (null != mAdapter) {
			mAdapter.dismissDialog();
		}
		super.onDestroy();
	}

	/**
	 * ListView的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Position counts the pull-to-refresh header row, so one is subtracted to index mFans.
		Follow follow = mFans.get(position - 1);
		Intent intent = new Intent(this, OtherHomeActivity.class);
		intent.putExtra("other_user_id", follow.getUserId());
		startActivity(intent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down starts over: page 1, paging unlocked, and no "all loaded" toast.
		isFirst = true;
		currentPage = 1;
		isLoadingAll = false;
		initData(false);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		isFirst = false;
		if (!isLoadingAll) {
			currentPage += 1;
			initData(false);
		} else {
			BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
			// No request runs here, so this empty message just reaches handleMessage to end the
			// refresh animation.
			mHandler.sendEmptyMessage(-1);
		}

	}

}
