/*
 * Lists the feedback items created by the user id passed as the intent's "id" extra, ten per page.
 * getMyFeedbackListFromWeb builds and encrypts a paged query and sends it through the shared
 * mVolleyUtil. The reply returns to handleMessage as message 12329, which fills myFeedbackList and
 * switches between the list and noDataView. currentPage only moves forward after a successful
 * page, and pull-down sets it back to 1. Tapping an item opens IssueDetailActivity in feedback
 * mode.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.google.gson.Gson;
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
import com.iflytek.smartzone.adapter.MyFeedbackListViewAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.MyFeedbackBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFeedbackActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(id = R.id.my_feedback_listview)
	private PullToRefreshListView myFeedbackListView;
	
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView noDataView;

	private MyFeedbackListViewAdapter adapter;

	List<MyFeedbackBean> myFeedbackList;

	@ViewInject(id = R.id.back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;

	/**
	 * Next page to request. It is raised in handleMessage after each successful load, so a failed
	 * load asks for the same page again.
	 */
	int currentPage = 1;
	private SZApplication application;
	private VolleyUtil mVolleyUtil;
	Handler mHandler;
	String createUserId; 
	private int pageSize = 10;
	boolean isFirst = true;
	/**
	 * Set once a page returns fewer than pageSize items. It stops pull-up requests until a new
	 * result clears it.
	 */
	boolean isLoadingAll = false;
	
	/**
	 * 获取反馈列表
	 */
	final void getMyFeedbackListFromWeb(String createUserId, boolean iskDialog) {
		// 检索条件
		Map<String, String> map = new HashMap<String, String>();
		map.put("createUserId", String.valueOf(createUserId));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));
		map.put("areaCode", application.getString("community_code"));
		// The query map becomes the RequestData for this service id. The RequestData is then
		// serialised, encrypted and sent only as fields k and d.
		RequestData requestData = CommUtil.sendRequestData("952d2a9c5b83453a90db951406f34aac", CommUtil.changeJson(map), getApplicationContext());
		final Map<String, String> mParams = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
		mParams.put("k", encryptionVO.getKey());
		mParams.put("d", encryptionVO.getData());
		// Goes through the shared mVolleyUtil, so its cancel marker applies to this reply, message
		// 12329.
		mVolleyUtil.init("", mParams, 12329, Request.Method.POST, iskDialog, false, "正在加载，请稍后...");
	}

	/**
	 * 设置listview的事件和适配器方法
	 */
	private void initListView() {
		myFeedbackListView.setMode(Mode.BOTH);
		myFeedbackList = new ArrayList<MyFeedbackBean>();
		adapter = new MyFeedbackListViewAdapter(this, myFeedbackList,
				R.layout.item_my_feedback_listview);
		myFeedbackListView.setAdapter(adapter);
		// 点击条目进入反馈处理大详情
		myFeedbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyFeedbackActivity.this, IssueDetailActivity.class);
				intent.putExtra("type", "feedback");
				// The item is looked up by the row id, not by position, and its id is passed on
				// with type "feedback".
				intent.putExtra("id", myFeedbackList.get((int) id).getId());
				startActivity(intent);
			}
		});

		// 给listview设置 下拉刷新 和 上拉加载监听
		myFeedbackListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				isFirst = false;
				// Pull-down asks for page 1, and handleMessage then replaces the list instead of
				// appending.
				currentPage = 1;
				getMyFeedbackListFromWeb(createUserId, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				isFirst = false;
				if (isLoadingAll) {
					BaseToast.showToastNotRepeat(MyFeedbackActivity.this, "已全部加载", 2000);
					// No request is made, so this empty message just reaches handleMessage to stop
					// the spinner.
					mHandler.sendEmptyMessage(-1);
				} else {
					getMyFeedbackListFromWeb(createUserId, false);
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 刷新动画
		myFeedbackListView.onRefreshComplete();
		// A message whose what matches the VolleyUtil cancel marker is skipped.
		if (null == mVolleyUtil || mVolleyUtil.getmCancelWhat() != msg.what) {
			SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {
			case 12329:
				// 处理我的反馈列表请求
				if (result.isFlag()) {
					Log.d("smartzone:", "帮助与反馈 我的反馈" + result.getData() + "");
					// The data is a bare JSON array of items, with no wrapping object.
					List<MyFeedbackBean> feedbackList = new Gson().fromJson(
							result.getData(),new TypeToken<List<MyFeedbackBean>>(){}.getType());
					// 加载完成一次次，再次刷新显示全部加载
					if (feedbackList.size() < pageSize) {
						// Example with pageSize 10: 4 items set this, while 10 leave it false
						// until a later page comes back short.
						isLoadingAll = true;
						// 只有上拉刷新才显示全部加载
						if (!isFirst) {
							BaseToast.showToastNotRepeat(this, "已全部加载", 2000);
						}
					} else {
						isLoadingAll = false;
					}
					// currentPage is still the page just loaded here, because it is raised only at
					// the end of this branch.
					if (currentPage == 1) {
						myFeedbackList.clear();
					}
					myFeedbackList.addAll(feedbackList);
					// An empty list after the merge shows noDataView with whatever text it already
					// holds.
					if (myFeedbackList.size() == 0){
						myFeedbackListView.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
					}else{
						myFeedbackListView.setVisibility(View.VISIBLE);
						noDataView.setVisibility(View.GONE);
					}
					// Moves to the next page for the following pull-up. This happens only on
					// success.
					currentPage++;
				} else {
					// 网络加载数据出错
					if ("100004".equals(result.getErrorCode())) {
						// Error code "100004" shows the no-network view with a retry hint. Other
						// failures show a generic error.
						myFeedbackListView.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
						noDataView.setTextViewText("世界上最遥远的距离就是没有网络~");
						noDataView.setTextViewTextTwo("轻点屏幕重试");
						noDataView.setImageViewResource(R.drawable.no_network);
					} else {
						myFeedbackListView.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
						noDataView.setTextViewText("出错了");
						noDataView.setImageViewResource(R.drawable.search_data_error);
					}
				}
				// The adapter is told to refresh on both success and failure, once the list may
				// have changed.
				adapter.notifyDataSetChanged();
				break;
			}
		}
		// False is returned for every message.
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: // 返回按钮，结束当前界面
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_feedback);
		
		application = (SZApplication) this.getApplication();
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		
		if (getIntent() != null){
			createUserId = getIntent().getStringExtra("id");
		}
		// 获取反馈信息
		if (StringUtils.isNotBlank(createUserId)){
			getMyFeedbackListFromWeb(createUserId, true);
		}
		
		// 错误界面点击重试
		noDataView.setOnClickListener(new View.OnClickListener() {
			// A tap on the status view repeats the request for the current page with a progress
			// dialog.
			@Override
			public void onClick(View v) {
				getMyFeedbackListFromWeb(createUserId, true);
			}
		});
		initListView();
	}
	
	@Override
	protected void onDestroy() {
		// Pending requests are dismissed before the activity is torn down.
		if(mVolleyUtil!=null){
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}
}
