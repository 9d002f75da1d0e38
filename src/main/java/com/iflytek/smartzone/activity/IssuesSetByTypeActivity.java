/*
 * Shows a paged list of issues for the category named in the launching intent, and loads the next
 * page when the user pulls at the bottom. onCreate builds the list and sends the first request.
 * Each pull calls getIssuesSetByTypeFromWeb again, and the reply reaches handleMessage through
 * mHandler, which appends rows and advances currentPage. The pull listener and handleMessage share
 * currentPage, isLoadingAll and isFirst, which decide whether another request goes out and whether
 * the all-loaded toast shows.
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
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.IssueItemAdapter;
import com.iflytek.smartzone.application.SZApplication;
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
 * @description 邻速通-相关者-热点问题-问题分类-问题列表
 */
public class IssuesSetByTypeActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(id = R.id.title_text)
	private TextView title;
	
	@ViewInject(id = R.id.issue_setbytype_listview)
	private PullToRefreshListView issueSetByTypeListView;

	@ViewInject(id = R.id.issue_setbytype_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;

	// 声明handler
	Handler mHandler;
	// 声明Volley
	private VolleyUtil mVolleyUtil;
	// 声明热点问题适配
	private IssueItemAdapter adapter;
	/**
	 * Rows given to the adapter; handleMessage clears them on page 1, appends later pages, then
	 * calls notifyDataSetChanged.
	 */
	List<IssueBean> issuesSetList;
	private SZApplication application;
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Cleared by the first pull, so a short first page shows no all-loaded toast.
	 */
	boolean isFirst = true;
	/**
	 * Set when a reply held fewer than pageSize rows; while it is set, a pull shows a toast
	 * instead of sending a request.
	 */
	boolean isLoadingAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_issues_setbytype);

		application = (SZApplication) this.getApplication();
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		
		// 获取跳转到该页面的参数，并赋值为页面标题
		String type = this.getIntent().getStringExtra("qstType");
		// The category text is both the title and the request type; the list is built before the
		// first request so the adapter exists when the reply arrives.
		title.setText(type);
		// 初始化热点问题列表
		initListView(type);


		// 请求后台热点问题数据
		getIssuesSetByTypeFromWeb(type, true);
	}

	/**
	 * 请求后台热点问题数据
	 * 
	 */
	final void getIssuesSetByTypeFromWeb(String type, boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("pageSize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));
		String areaCode = application.getString("community_code");
		map.put("areaCode", areaCode);
		RequestData requestData = CommUtil.sendRequestData(
				"fe22c9ebfe88463ca0de3d587e6cb6f5", CommUtil.changeJson(map),
				getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		// The request is serialized with Gson and encrypted; only the key and data are sent, as
		// form fields k and d.
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		// 12323 is the message code the reply arrives under, and the case that handleMessage
		// matches.
		mVolleyUtil.init("", params,
				12323, Request.Method.POST,
				isShowDialog, false, "");
	}

	/**
	 * 初始化热点问题列表及其点击、刷新事件
	 * 
	 */
	private void initListView(final String type) {

		// Only pulling past the bottom fires onRefresh, so there is no pull-down reload.
		issueSetByTypeListView.setMode(Mode.PULL_FROM_END);
		issuesSetList = new ArrayList<IssueBean>();
		adapter = new IssueItemAdapter(this, issuesSetList,
				R.layout.item_issues_listview);
		issueSetByTypeListView.setAdapter(adapter);
		issueSetByTypeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(IssuesSetByTypeActivity.this,
								IssueDetailActivity.class);
						intent.putExtra("id", issuesSetList.get((int) id).getId());
						intent.putExtra("type", "question");
						startActivity(intent);
					}
				});
		issueSetByTypeListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirst = false;
				if (!isLoadingAll) {
					getIssuesSetByTypeFromWeb(type, false);
				} else {
					BaseToast.showToastNotRepeat(IssuesSetByTypeActivity.this,
							"已全部加载", 2000);
					// No request is sent, so this empty message is what reaches onRefreshComplete
					// in handleMessage to stop the pull indicator; -1 hits no case.
					mHandler.sendEmptyMessage(-1);
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {

		issueSetByTypeListView.onRefreshComplete();
		// A message whose code equals VolleyUtil's cancel marker is dropped and the marker is
		// reset to -1.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {
			case 12323:
				// 获取返回数据
				if (result.isFlag()) {
					Log.d("smartzone:", "帮助与反馈 热点问题" + result.getData());
					Gson gson = new Gson();
					List<IssueBean> list = gson.fromJson(result.getData(),
							new TypeToken<List<IssueBean>>() {
							}.getType());
					// With pageSize 10: page 1 returns 10 rows, so isLoadingAll stays false and
					// currentPage becomes 2; page 2 returns 4 rows, so isLoadingAll turns true,
					// the toast shows, the list holds 14 and currentPage becomes 3.
					if (list.size() < pageSize) {
						isLoadingAll = true;
						if (!isFirst) {
							BaseToast.showToastNotRepeat(
									IssuesSetByTypeActivity.this, "已全部加载",
									2000);
						}
					} else {
						isLoadingAll = false;
					}
					if (currentPage == 1) {
						issuesSetList.clear();
					}
					issuesSetList.addAll(list);
					currentPage++;

				} else {
					// The no-network error shows no toast here; other failures show a toast, and
					// currentPage is unchanged so the next pull retries the same page.
					if (!"网络未连接，请先连接网络！".equals(result
							.getErrorName())) {
						BaseToast.showToastNotRepeat(IssuesSetByTypeActivity.this,
								"查询失败", 2000);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		return false;
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.issue_setbytype_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mVolleyUtil != null)
			mVolleyUtil.dismiss();
		super.onDestroy();
	}

}
