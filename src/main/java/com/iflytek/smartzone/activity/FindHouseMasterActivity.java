/*
 * Shows a paged, pull-to-refresh list of house owners for the village whose id and name arrive as
 * Intent extras. onCreate builds the list and requests page 1. Pull gestures and taps on the
 * status view request more pages through getHouseMasterListFromWeb, which encrypts the paged query
 * and posts it with VolleyUtil under code 12355. handleMessage then replaces or extends the shared
 * houseMasterList and advances currentPage. Together, currentPage, isFirst and isLoadingAll decide
 * whether a reply clears the list, whether a status page or toast appears, and whether a pull-up
 * still sends a request.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.iflytek.smartzone.adapter.FindHouseMasterAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.bean.HouseMasterBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:寻找房主界面activity
 */
public class FindHouseMasterActivity extends BaseActivity implements Handler.Callback {
	//返回按钮点击事件
	@ViewInject(id = R.id.ll_find_housemaster_back, listenerName = "onClick",
			methodName = "onClick")
	private LinearLayout back;
    //房主列表listview控件
	@ViewInject(id = R.id.house_master_listview)
	private PullToRefreshListView houseMasterListView;
	//标题控件
	@ViewInject(id = R.id.tv_title)
	private TextView villageNameTextView;
	private List<HouseMasterBean> houseMasterList; // 房主列表
	private FindHouseMasterAdapter findHouseMasterAdapter; //房主列表适配器
	Handler mHandler;
	private VolleyUtil mVolleyUtil;
	/**
	 * Next page to ask for. Pull-down and a status-view tap reset it to 1, and only a successful
	 * reply moves it on.
	 */
	int currentPage = 1; //当前页
	int pageSize = 20; // 每次加载20条数据
	/**
	 * True until the user pulls. While it is true, an empty first reply shows the no-data page and
	 * no all-loaded toast is shown.
	 */
	boolean isFirst = true;
	private SZApplication application;
	private String villageId; //小区id
	private String villageName; //小区名
	/**
	 * Set when a reply brings fewer than pageSize rows. After that, a pull-up sends no request and
	 * only shows a toast.
	 */
	boolean isLoadingAll=false; //是否加载完毕
	@ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
	private CustomDataStatusView noDataView;

	/**
	 * 方法描述： 获得最新房主列表数据 传参： [pageSize]获取数据条数 [currentPage]当前页
	 * [villageId]当前小区id 返回：房主列表
	 **/
	final void getHouseMasterListFromWeb(int currentPage, int pageSize,boolean isUseLoding) {
		
		// The parameters shadow the fields of the same name, so callers pass the field values in.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageSize", String.valueOf(pageSize));
		map.put("currentPage", String.valueOf(currentPage));
		map.put("villageId", villageId);
		RequestData requestData = CommUtil.sendRequestData(
				"e8034075268745c5a298f3e693ab88ed", CommUtil.changeJson(map),getApplicationContext());

		Map<String, String> dataMap = new HashMap<String, String>();
		// The request envelope is turned into JSON and encrypted, and only the resulting key and
		// data are sent, as the k and d form fields.
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(requestData), getApplicationContext());

		dataMap.put("k", encryptionVO.getKey());
		dataMap.put("d", encryptionVO.getData());
		// 12355 is the code handleMessage switches on to recognise this reply.
		mVolleyUtil.init("", dataMap, 12355, Request.Method.POST, isUseLoding, false,"正在加载，请稍后...");

	}
	
	 /**
	  * 方法描述：初始化Listview控件
	  **/  
	private void initListView() {
		houseMasterListView.setMode(Mode.BOTH);
		// This list instance is handed to the adapter. handleMessage changes it in place and then
		// calls notifyDataSetChanged.
		houseMasterList = new ArrayList<HouseMasterBean>();
		findHouseMasterAdapter = new FindHouseMasterAdapter(
				this, houseMasterList,
				R.layout.item_find_housemaster);
		houseMasterListView.setAdapter(findHouseMasterAdapter);
		houseMasterListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isFirst = false;// 当拖拽刷新则将isFirst设置为false，为了进行没有数据时的点击刷新的判断
				currentPage = 1; // 当拖拽刷新则当前页设置为第一页
				getHouseMasterListFromWeb(currentPage, pageSize, false); // 传递到后台的参数

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isFirst = false;// 当拖拽刷新则将isFirst设置为false，为了进行没有数据时的点击刷新的判断
				// 如果没有加载完成，则请求数据
				if (!isLoadingAll) {
					getHouseMasterListFromWeb(currentPage, pageSize,false); // 传递到后台的参数
				} else {
					// No request is made on this path, so an empty message with code -1 goes to
					// handleMessage only so that its first step ends the pull animation; -1
					// matches no case.
					BaseToast.showToastNotRepeat(FindHouseMasterActivity.this,
							"已全部加载", 2000);// 提示数据加载完毕
					// 发送空消息以结束刷新状态
					mHandler.sendEmptyMessage(-1);
				}

			}
		});
	}
	
    
	@Override
	public boolean handleMessage(Message msg) {
		// This runs before any other check, so every message, including cancelled ones and the -1
		// signal, ends the pull indicator.
		houseMasterListView.onRefreshComplete();
		// A reply whose code equals the one VolleyUtil holds as cancelled is dropped, and that
		// held code is reset to -1.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 12355:
			if (result.isFlag()) {
				String data = result.getData();
				Log.d("smartzone:", "帮助与反馈 我的反馈" + data);
				List<HouseMasterBean> loadHouseMaster = new Gson().fromJson(data,
						new TypeToken<List<HouseMasterBean>>() {
						}.getType());
				
				if (isFirst && loadHouseMaster.size() == 0) {
					// 如果是第一个进入并且没有数据，则显示没有数据的页面
					houseMasterListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setTextViewText("暂无数据");
					noDataView.setImageViewResource(R.drawable.no_network);
				}
				// 如果返回数据条数小于加载条数，则标记为已全部加载
				if (loadHouseMaster.size() < pageSize) {
					// Example with pageSize 20: page 1 brings 20 rows, so this flag stays false
					// and currentPage becomes 2. Page 2 brings 7 rows, so the flag becomes true
					// and currentPage becomes 3. After that, a pull-up only shows a toast.
					isLoadingAll = true;
					if (!isFirst) {
						BaseToast.showToastNotRepeat(this, "已全部加载", 2000);// 提示数据加载完毕
					}
				}else{
					isLoadingAll=false;
				}
				// 如果是第一页则清空数据
				if (currentPage == 1) {
					// currentPage is 1 only for the first load, a pull-down or a status-view tap,
					// so those replies replace the list and later pages add to it.
					houseMasterList.clear();
				} 
				houseMasterList.addAll(loadHouseMaster);
				if (houseMasterList.size() == 0) {
					houseMasterListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
				}else {
					houseMasterListView.setVisibility(View.VISIBLE);
					noDataView.setVisibility(View.GONE);
				}
				// 页数加1
				currentPage++;
			} else {
				// 如果是没有网络
				if ("100004".equals(result.getErrorCode())) {
					// currentPage stays unchanged on any failure, so a retry asks for the same
					// page again.
					houseMasterListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setTextViewText("世界上最遥远的距离就是没有网络~");
					noDataView.setTextViewTextTwo("轻点屏幕重试");
					noDataView.setImageViewResource(R.drawable.no_network);
				} else {
					// 如果是因为其他原因没有数据，则显示出错的页面
					houseMasterListView.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					noDataView.setTextViewText("出错了");
					noDataView.setImageViewResource(R.drawable.search_data_error);
				}

			}
			findHouseMasterAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		return false;

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_find_housemaster_back:
			this.onBackPressed();
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_housemaster);
		application = (SZApplication) getApplication();
		mHandler = new Handler(this);
		// VolleyUtil gets mHandler, and handleMessage reads the request results that it delivers.
		mVolleyUtil = new VolleyUtil(this, mHandler);
		
		Intent intent = getIntent();
		villageId=intent.getStringExtra("villageId");
		villageName=intent.getStringExtra("villageName");
		villageNameTextView.setText(villageName);
		
		initListView();
		noDataView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap restarts from the beginning: page 1, the first-load rules for an empty
				// result, and paging switched back on.
				currentPage = 1;
				isFirst = true;
				isLoadingAll = false;
				getHouseMasterListFromWeb(currentPage, pageSize,false); // 传递到后台的参数
			}
		});
		getHouseMasterListFromWeb(currentPage, pageSize,false); // 传递到后台的参数
	}
	
	@Override
	protected void onDestroy() {
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}
	

}
