/*
 * Shows the help and feedback screen: a paged, pull-to-refresh list of hot issues, links to
 * search, to all issues and to feedback, and a red dot that flags replies to the user's own
 * feedback. Both loaders build a parameter map, wrap it in a RequestData with a service
 * identifier, serialize it with Gson, encrypt it, and post the key and data as "k" and "d" through
 * mVolleyUtil. Each request carries a what code (12321 or 12340), and handleMessage switches on
 * that code to read the SoapResult reply. Paging state lives in currentPage, isFirst and
 * isLoadingAll, which the refresh listeners and handleMessage share.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.IssueItemAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.IssueBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助与反馈
 *
 */
public class HelpFeedbackActivity extends BaseActivity implements Callback {
	/**
	 * 所有问题
	 */
	@ViewInject(id = R.id.all_issues, listenerName = "onClick", methodName = "onClick")
	private LinearLayout allIssues;
	/**
	 * 意见反馈
	 */
	@ViewInject(id = R.id.opinion_feedback, listenerName = "onClick", methodName = "onClick")
	private LinearLayout opinionFeedback;
	/**
	 * 搜索
	 */
	@ViewInject(id = R.id.search_layout, listenerName = "onClick", methodName = "onClick")
	private LinearLayout searchLinearLayout;
	/**
	 * 返回
	 */
	@ViewInject(id = R.id.help_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	/**
	 * 我的反馈
	 */
	@ViewInject(id = R.id.my_feedback, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout myFeedback;

	/**
	 * 热点列表
	 */
	@ViewInject(id = R.id.hot_issues_listview)
	private PullToRefreshListView hotIssuesListView;
	/**
	 * 热点问题列表adapter
	 */
	private IssueItemAdapter adapter;
	/**
	 * 热点问题列表
	 */
	List<IssueBean> hotIssueList;

	/**
	 * 当前页数
	 */
	int currentPage = 1;
	/**
	 * 加载的条目数量
	 */
	private int pageSize = 10;
	/**
	 * 是否初次加载
	 */
	boolean isFirst = true;
	/**
	 * 是否加载完成
	 */
	boolean isLoadingAll = false;
	/**
	 * 空数据页的页面
	 */
	@ViewInject(id = R.id.cdsv_data)
	private CustomDataStatusView statusView;

	/**
	 * 支持联网
	 */
	private VolleyUtil mVolleyUtil;
	/**
	 * Built in onCreate with this activity as its Callback, so its messages are handled by
	 * handleMessage; the same handler is given to mVolleyUtil.
	 */
	Handler mHandler;

	/**
	 * 我的反馈 有答复的状态
	 */
	@ViewInject(id = R.id.iv_my_feedback_status)
	private ImageView redDot;

	/**
	 * Set in onCreate before any request, because both loaders read the community code from it.
	 */
	private SZApplication application;

	/**
	 * 从WEB 获取数据。
	 *
	 * @param isFresh
	 */
	final void getHotIssuesListFromWeb(boolean isFresh) {
		// The page requested is currentPage, which handleMessage advances after each successful
		// reply. With pageSize 10, the first load asks for page 1, and a later pull-up asks for
		// page 2.
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("pageSize", String.valueOf(pageSize));
		requestMap.put("currentPage", String.valueOf(currentPage));
		requestMap.put("areaCode", application.getString("community_code"));
		String dataJson = CommUtil.changeJson(requestMap);
		RequestData request = CommUtil.sendRequestData("b2d1d8d46ecc48d58704b3d1b1056ad7", dataJson, getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		Gson gson = new Gson();
		String requestStr = gson.toJson(request);
		EncryptionVO encryptWeb = EncryptionService.encrypt(requestStr, getApplicationContext());
		params.put("k", encryptWeb.getKey());
		params.put("d", encryptWeb.getData());
		// 12321 is the what code that handleMessage matches for this reply. isFresh is true for
		// the first load and for a tap on the status view, and false for the pull gestures.
		mVolleyUtil.init("", params, 12321, Request.Method.POST, isFresh, true, "正在加载，请稍后...");
	}

	/**
	 * 从WEB 获取数据。是否有反馈。
	 *
	 * @param uid
	 */
	private void getMyFeedbackStatusFromWeb(String uid) {
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("uid", uid);
		requestMap.put("areaCode", application.getString("community_code"));
		String dataJson = CommUtil.changeJson(requestMap);
		RequestData request = CommUtil.sendRequestData("025142c07c0943fcb0b2be8c9e9394f8", dataJson, getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		Gson gson = new Gson();
		String requestStr = gson.toJson(request);
		EncryptionVO encryptWeb = EncryptionService.encrypt(requestStr, getApplicationContext());
		params.put("k", encryptWeb.getKey());
		params.put("d", encryptWeb.getData());
		// The reply comes back under what 12340, which drives the red dot.
		mVolleyUtil.init("", params, 12340, Request.Method.POST, false, false, "正在加载，请稍后...");
	}

	private void initListView() {
		hotIssuesListView.setMode(Mode.BOTH);// 允许上拉下拉
		hotIssueList = new ArrayList<IssueBean>();
		adapter = new IssueItemAdapter(this, hotIssueList, R.layout.item_issues_listview);
		hotIssuesListView.setAdapter(adapter);
		hotIssuesListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HelpFeedbackActivity.this, IssueDetailActivity.class);
				// The id passed to the listener is used as the index into hotIssueList.
				intent.putExtra("id", hotIssueList.get((int) id).getId());
				intent.putExtra("type", "question");
				startActivity(intent);
			}
		});

		hotIssuesListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down clears isFirst and restarts at page 1, so the reply handler
				// replaces the list rather than appending to it.
				isFirst = false;
				currentPage = 1;
				getHotIssuesListFromWeb(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirst = false;
				if (!isLoadingAll) {
					getHotIssuesListFromWeb(false);
				} else {
					BaseToast.showToastNotRepeat(HelpFeedbackActivity.this,"已全部加载", 2000);
					// Nothing is requested here, so this empty message makes handleMessage call
					// onRefreshComplete and stop the pull-up indicator. The value -1 matches no
					// case, and if the cancel code is also -1, the early return still runs after
					// onRefreshComplete.
					mHandler.sendEmptyMessage(-1);
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs first for every message, so the refresh indicator always stops, including for
		// cancelled replies and the -1 message.
		hotIssuesListView.onRefreshComplete();
		if (mVolleyUtil != null) {
			// A reply whose code matches the cancelled code is dropped, and the marker is reset to
			// -1 so later replies are handled again.
			if (mVolleyUtil.getmCancelWhat() == msg.what) {
				mVolleyUtil.setmCancelWhat(-1);
				return false;
			}
		}
		SoapResult data = (SoapResult) msg.obj;
		switch (msg.what) {
		/**
		 * 热点问题
		 */
			case 12321:
				if (data.isFlag()) {
					Log.d("smartzone:", "帮助与反馈 热点问题" + data.getData());
					Gson gson = new Gson();
					List<IssueBean> tmpList = gson.fromJson(data.getData(), new TypeToken<List<IssueBean>>() {}.getType());
					// The empty-data view is shown only when the very first load returns nothing;
					// an empty page after any pull keeps the list visible.
					if(isFirst && tmpList.size() == 0){
						statusView.setVisibility(View.VISIBLE);
						hotIssuesListView.setVisibility(View.GONE);
						statusView.setTextViewText("暂无数据");
						statusView.setImageViewResource(R.drawable.no_data);
						statusView.setTextViewTextTwo("");
					}else{
						statusView.setVisibility(View.GONE);
						hotIssuesListView.setVisibility(View.VISIBLE);
					}
					// A page shorter than pageSize means there is nothing further to load. For
					// example, 7 items with pageSize 10 sets isLoadingAll, so the next pull-up
					// only shows a toast, while exactly 10 items allows another request.
					if (tmpList.size() < pageSize) {
						isLoadingAll = true;
						if(!isFirst){
							BaseToast.showToastNotRepeat(this,"已全部加载", 2000);
						}
					} else {
						isLoadingAll = false;
					}

					// Page 1 replaces the list; later pages append. currentPage is incremented
					// only on success, so a failed page is retried with the same number.
					if (currentPage == 1) {
						hotIssueList.clear();
					}
					hotIssueList.addAll(tmpList);
					currentPage ++;
				} else {
					statusView.setVisibility(View.VISIBLE);
					hotIssuesListView.setVisibility(View.GONE);
					// Error code 100004 selects the no-network text and image; every other failure
					// shows the generic error view. Both ask the user to tap, which reloads
					// through the status view's click listener.
					if ("100004".equals(data.getErrorCode())) {
						statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
						statusView.setImageViewResource(R.drawable.no_network);
						statusView.setTextViewTextTwo("轻点屏幕重试");
					}else {
						statusView.setTextViewText("出错了");
						statusView.setImageViewResource(R.drawable.search_data_error);
						statusView.setTextViewTextTwo("轻点屏幕重试");
					}
				}
				// 更新列表内容
				adapter.notifyDataSetChanged();
				break;
			case 12340:
				if (data.isFlag()) {
					// Only the exact string "true" shows the dot. Any other value hides it, and a
					// failed reply leaves the dot unchanged.
					if (StringUtils.isEquals("true", data.getData())) {
						redDot.setVisibility(View.VISIBLE);
					} else {
						redDot.setVisibility(View.INVISIBLE);
					}
				}
				break;

			default:
				break;
		}
		return false;
	}

	/**
	 * Reached through the onClick listener names in the ViewInject annotations on the clickable
	 * layouts.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.help_back:
				finish();
				break;
			case R.id.my_feedback:
				// My feedback and opinion feedback both require a login and send logged-out users
				// to LoginActivity instead.
				if (application.isLogin()) {//判断是否登录
					intent = new Intent(this, MyFeedbackActivity.class);
					intent.putExtra("id", application.getString("userId"));
					// 切换到 我的反馈 界面隐藏。
					Log.i("smartzone 帮助与反馈", "帮助与反馈 userid" + application.getString("userId"));
					// The dot is hidden as soon as the user opens their feedback, without a new
					// status request.
					redDot.setVisibility(View.INVISIBLE);
					startActivity(intent);
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case R.id.search_layout:
				startActivity(new Intent(this, SearchIssueActivity.class));
				break;
			case R.id.all_issues:
				startActivity(new Intent(this, IssuesTypeActivity.class));
				break;
			case R.id.opinion_feedback:
				if (application.isLogin()) {//判断是否登录
					startActivity(new Intent(this, FeedbackActivity.class));
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		application = (SZApplication) getApplication();
		// The handler and mVolleyUtil must exist before initListView and the first request, since
		// the refresh listeners and both loaders use them.
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		initListView();
		getHotIssuesListFromWeb(true);
		// The feedback status is requested only for a logged-in user, because it needs the stored
		// userId.
		if (application.isLogin()) {
			getMyFeedbackStatusFromWeb(application.getString("userId"));
		}
		statusView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry keeps currentPage, so after a failed first load it asks for page 1
				// again.
				getHotIssuesListFromWeb(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy that happens before onCreate assigned mVolleyUtil.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}
}
