/*
 * Shows a paged, pull-to-refresh list of property companies for the area code stored in the
 * application under community_code. onCreate builds the list and sends the first request for page
 * 1. getPropertyListFromWeb encrypts the paged query and posts it under code 12354, and
 * handleMessage fills the shared propertyList from the reply. currentPage, isFirst and
 * isLoadingAll follow the same rules as before: page 1 replaces the rows, later pages add to them,
 * and a short page stops further pull-up requests.
 */
package com.iflytek.smartzone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.FindPropertyAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.bean.PropertyBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:寻找物业界面activity
 */
public class FindPropertyActivity extends BaseActivity implements Handler.Callback {
	//返回按钮事件
	@ViewInject(id = R.id.ll_find_manager_back, listenerName = "onClick",
			methodName = "onClick")
	private LinearLayout back;
	//物业公司列表
	@ViewInject(id = R.id.community_manager_listview)
	private PullToRefreshListView propertyListView;
	private List<PropertyBean> propertyList; // 物业公司列表
	private FindPropertyAdapter findPropertyAdapter; //物业公司列表适配器
	Handler mHandler;
	private VolleyUtil mVolleyUtil;
	/**
	 * Next page to ask for. It goes back to 1 on pull-down or a status-view tap and goes up only
	 * after a successful reply.
	 */
	int currentPage = 1; //页数为1
	int pageSize = 20; // 每次加载20条数据
	/**
	 * Stays true until the first pull gesture. While it is true, an empty reply shows the no-data
	 * page and no all-loaded toast appears.
	 */
	boolean isFirst = true;

	private SZApplication application;
	/**
	 * Becomes true once a reply has fewer than pageSize rows. After that, pull-up only shows a
	 * toast and ends the refresh.
	 */
	boolean isLoadingAll=false;
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView noDataView;

	/**
	 * The area code is read from the application each call, so a changed stored value takes effect
	 * on the next request.
	 */
	final void getPropertyListFromWeb(int currentPage, int pageSize,boolean isUseLoding) {

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("pageSize", String.valueOf(pageSize));
		map1.put("currentPage", String.valueOf(currentPage));
		map1.put("areaCode", application.getString("community_code"));
		RequestData requestData = CommUtil.sendRequestData(
				"739d070c401344e58bc82e88946e148e", CommUtil.changeJson(map1),getApplicationContext());

		// Only the encrypted envelope is sent: its key goes in k and its data in d.
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(requestData), getApplicationContext());

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		// 12354 is the code handleMessage matches to pick out this reply.
		mVolleyUtil.init("", map, 12354, Request.Method.POST, isUseLoding, false,"正在加载，请稍后...");

	}

	private void initListView() {
		propertyListView.setMode(Mode.BOTH);
		propertyList = new ArrayList<PropertyBean>();
		findPropertyAdapter = new FindPropertyAdapter(
				this, propertyList,
				R.layout.item_find_property);
		propertyListView.setAdapter(findPropertyAdapter);
		propertyListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isFirst = false;// 当拖拽刷新则将isFirst设置为false，为了进行没有数据时的点击刷新的判断
				currentPage = 1; // 当拖拽刷新则当前页设置为第一页
				getPropertyListFromWeb(currentPage, pageSize,false); // 传递到后台的参数

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isFirst = false;// 当拖拽刷新则将isFirst设置为false，为了进行没有数据时的点击刷新的判断
				// 如果没有加载完成，则请求数据
				if (!isLoadingAll) {
					getPropertyListFromWeb(currentPage, pageSize,false); // 传递到后台的参数
				} else {
					// No request is sent here, so the message with code -1 exists only to reach
					// handleMessage, which ends the refresh before anything else; -1 matches no
					// case.
					BaseToast.showToastNotRepeat(FindPropertyActivity.this,
							"已全部加载", 2000);// 提示数据加载完毕
					// 发送空消息以结束刷新状态
					mHandler.sendEmptyMessage(-1);
				}

			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		propertyListView.onRefreshComplete();
		// A reply whose code VolleyUtil holds as cancelled is ignored, and that held code is
		// cleared to -1.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 12354:
			if (result.isFlag()) {
				String data = result.getData();
				Log.d("smartzone:", "帮助与反馈 我的反馈" + data);
				List<PropertyBean> loadProperty = new Gson().fromJson(data,
						new TypeToken<List<PropertyBean>>() {
						}.getType());
				
				if (isFirst && loadProperty.size() == 0) {
					// 如果是第一个进入并且没有数据，则显示没有数据的页面
					propertyListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setTextViewText("暂无数据");
					noDataView.setImageViewResource(R.drawable.no_network);
				}
				// 如果返回数据条数小于加载条数，则标记为已全部加载
				if (loadProperty.size() < pageSize) {
					// Example: the first load brings 20 rows, so currentPage becomes 2. A pull-up
					// then brings 5 rows, which sets this flag, shows the toast because isFirst is
					// false, and makes currentPage 3.
					isLoadingAll = true;
					if (!isFirst) {
						BaseToast.showToastNotRepeat(this, "已全部加载", 2000);// 提示数据加载完毕
					}
				}else{
					isLoadingAll=false;
				}
				// 如果是第一页则清空数据
				if (currentPage == 1) {
					// Only replies to page-1 requests clear the list. Every later page is added to
					// the rows already shown.
					propertyList.clear();
				} 
				propertyList.addAll(loadProperty);
				// This check runs after the merge, so an empty list always hides the list view,
				// even after the first load.
				if (propertyList.size() == 0) {
					propertyListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}else {
					propertyListView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
				// 页数加1
				currentPage++;
			} else {
				// 如果是没有网络
				if ("100004".equals(result.getErrorCode())) {
					// A failed reply leaves currentPage as it was, so tapping to retry asks for
					// the same page again.
					propertyListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setTextViewText("世界上最遥远的距离就是没有网络~");
					noDataView.setTextViewTextTwo("轻点屏幕重试");
					noDataView.setImageViewResource(R.drawable.no_network);
				} else {
					// 如果是因为其他原因没有数据，则显示出错的页面
					propertyListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setTextViewText("出错了");
					noDataView.setImageViewResource(R.drawable.search_data_error);
				}

			}
			// This is called after both success and failure, so the list view shows any clear or
			// addition.
			findPropertyAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		return false;

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_find_manager_back:
			this.onBackPressed();
			break;

		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_property);
		application = (SZApplication) getApplication();
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		initListView();
		noDataView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap resets paging and first-load handling, then asks for page 1 again.
				currentPage = 1;
				isFirst = true;
				isLoadingAll = false;
				getPropertyListFromWeb(currentPage, pageSize,false); // 传递到后台的参数
			}
		});
		// This first request goes out while isFirst is still true.
		getPropertyListFromWeb(currentPage, pageSize,false); // 传递到后台的参数
	}
	@Override
	protected void onDestroy() {
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}
	

}
