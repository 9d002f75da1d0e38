/*
 * Shows a paged, pull-to-refresh list of Operation records for the signed-in user and community,
 * and opens a target activity when a row is tapped. getAbout builds a head/body JSON request from
 * the current page state, encrypts it into k and d fields and posts it. The reply arrives on
 * mHandler as message 4097, where handleMessage replaces or appends rows and switches between the
 * list and the status view. The pull gestures adjust currentPage, isFirst and isLoadingAll before
 * calling getAbout again. onCreateView relies on the activity stored by onAttach, which the
 * fragment lifecycle calls first.
 */
package com.iflytek.smartzone.fragment.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.OperationAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.Operation;
import com.iflytek.smartzone.fragment.communitynews.BaseFragmentV4;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AboutMeFragment extends BaseFragmentV4 implements
		AdapterView.OnItemClickListener, OnRefreshListener2,
		Handler.Callback {

	private static final String TAG = SystemMsgFragment.class.getSimpleName();
	// UI 引用 -----------------------------------------------------------------
	private PullToRefreshListView mListView; // 查询列表
	private CustomDataStatusView mView;
	// Fragment参数  ------------------------------------------------------------
	/** SOAP异步通讯 句柄 */
	private Handler mHandler;
	private Activity activity;
	private List<Operation> mOperations;
	private OperationAdapter mAdapter;
	private SZApplication application;
	/**
	 * 1-based page number sent with each request; pull-down resets it to 1 and pull-up increments
	 * it.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Set when the last reply held fewer than pageSize rows, so pull-up stops asking for more
	 * pages.
	 */
	private boolean isLoadingAll = false;
	/**
	 * True for the first load and after a pull-down; it keeps the "all loaded" toast from showing
	 * on those loads.
	 */
	private boolean isFirst = true;
	private AccountDao accountDao;
	
	/**
	 * Sends the request for the page in currentPage, with empty token, encrypt and version header
	 * fields and the paging numbers as strings. mHandler and the code 4097 are passed to
	 * VolleyUtil, and handleMessage treats 4097 as this list's reply.
	 */
	final void getAbout(){
		Map<String, String> params = new HashMap<String, String>();
		String userId=application.getString("userId", "");
		String token="";
		JsonObject head=new JsonObject();
		head.addProperty("token", token);
		head.addProperty("encrypt", "");
		head.addProperty("version", "");
		JsonObject body=new JsonObject();
		body.addProperty("ownerUserId",
				userId);
		body.addProperty("community",
		application.getString("community_code"));
		body.addProperty("currentPage",
				String.valueOf(currentPage));
		body.addProperty("pageSize",
                String.valueOf(pageSize));
		
		JsonObject jsonCallObj=new JsonObject();
		jsonCallObj.add("head", head);
		jsonCallObj.add("body", body);
		// The whole head/body object travels as one string under the jsonStr key.
		params.put("jsonStr",jsonCallObj.toString());
		RequestData requestData = CommUtil.sendRequestData(
				"PCPF0101",
				CommUtil.changeJson(params), getActivity());
		Map<String, String> map = new HashMap<String, String>();
		// The serialized RequestData is encrypted, and only the resulting key and data, as k and
		// d, form the POST parameters.
		EncryptionVO vo = EncryptionService.encrypt(
				new Gson().toJson(requestData), activity);
		map.put("k", vo.getKey());
		map.put("d", vo.getData());
		
		new VolleyUtil(activity, "", map,
				mHandler, 4097,
				Request.Method.POST, false, "").sendRequest("");
	}
	/**
	 * Reads operation.getObjectType() as a JSON object whose activity entry names the class to
	 * start, and turns every other entry into a string extra. A blank or absent activity entry
	 * returns without starting anything. Logged-in account data and the community code and name
	 * are added before launch.
	 */
	private void goToOther(Operation operation){
		if(operation!=null){
			Intent intent=new Intent();
			Map<String, String> params = toMap(new JsonParser().parse(operation.getObjectType()).getAsJsonObject());  
			String packageName="";
			if(params!=null){
				packageName =params.get("activity");
				if(StringUtils.isBlank(packageName)){
					return;
				}
				// Removed so the class name itself is not passed on as an extra.
				params.remove("activity");
				for (Map.Entry<String, String> entry : params.entrySet()){
					intent.putExtra(entry.getKey(), entry.getValue());
				}
			}
			Account user=null;
			// The account is looked up only while logged in; otherwise no user_info extra is
			// added.
			if(application.isLogin()){
				user=accountDao.getAccountByUserId(application.getString("userId", ""));
			}
	        if(user!=null){
	        	intent.putExtra("user_info", 
						new Gson().toJson(user));
	        }
	        intent.putExtra("community_code", application.getString("community_code"));
	        intent.putExtra("community_name", application.getString("community_name"));
	        // The target package comes from the class name through getPackageName, not from the
	        // running app.
	        intent.setComponent(
					new ComponentName(getPackageName(packageName), packageName));
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Takes the first three dot-separated parts of a class name as the package and appends bh when
	 * the third part is smartzone. For example, a.b.smartzone.ui.Main gives a.b.smartzonebh and
	 * a.b.c.Main gives a.b.c. A name with three or fewer parts returns null.
	 */
	private String getPackageName(String activityName){
		String packageName=null;
		StringBuilder sb=new StringBuilder();
		String[] str=activityName.split("\\.");
		if(str.length>3){
			sb.append(str[0]).append(".").append(str[1]).append(".").append(str[2]);
			if(str[2].equals("smartzone")){
				packageName=sb.append("bh").toString();
			}else{
				packageName=sb.toString();
			}
		}
		return packageName;
	}
	
	/**
	 * Enables both pull directions, binds an empty list to the adapter and routes clicks and
	 * refreshes to this fragment; tapping the status view re-requests the current page.
	 */
	private void initListView(){
		mListView.setMode(Mode.BOTH);
		mOperations=new ArrayList<Operation>();
		mAdapter=new OperationAdapter(mOperations,activity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getAbout();
			}
		});
	}
	/**
	 * Copies a flat JSON object into a string map; each value must be a JSON primitive, because
	 * getAsString throws for nested objects, arrays or null.
	 */
	public static Map<String, String> toMap(JsonObject json) {
	    Map<String, String> map = new HashMap<String, String>();
	    Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();
	        for (Map.Entry<String, JsonElement> entry : entrySet) {
	            map.put(entry.getKey(), entry.getValue().getAsString());
	        }
	    return map;
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Runs first for every message, including the -1 sent by onPullUpToRefresh, so the refresh
		// indicator is always stopped.
		mListView.onRefreshComplete();
		// msg.obj is null for the -1 message; the cast still succeeds, and the default branch
		// ignores that message.
		SoapResult baseResult = (SoapResult) msg.obj;
		switch (msg.what) {
		case 4097:
			if (baseResult.isFlag()) {
				String json = baseResult.getData();
				JsonObject gsonresult = new JsonParser().parse(json).getAsJsonObject();
				// A reply without a rows array leaves the list and views unchanged.
				if(gsonresult.has("rows")){
					List<Operation> entityList = new Gson().fromJson(
							gsonresult.getAsJsonArray("rows"),
							new TypeToken<List<Operation>>() {
							}.getType());
					// A short page marks the end. With pageSize 10, a reply of 7 rows sets
					// isLoadingAll, while exactly 10 rows keeps further pages possible.
					if (entityList.size() < pageSize) {
						isLoadingAll = true;
						if (!isFirst) {
							BaseToast.showToastNotRepeat(activity,
									"已全部加载", 2000);
						}
					} else {
						isLoadingAll = false;
					}
					// Page 1 replaces the list and later pages append to it.
					if (currentPage == 1) {
						mOperations.clear();
					}
					mOperations.addAll(entityList);
					mAdapter.notifyDataSetChanged();
					// The empty view appears only when no rows remain after merging, not when a
					// later page is merely short.
					if (mOperations.isEmpty()) {
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("暂无数据");
						mView.setImageViewResource(R.drawable.no_data);
						mListView.setVisibility(View.GONE);
					} else {
						mView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
					
				}
			}else {
				// Error code 100004 shows the no-network view, whose tap listener from
				// initListView retries; any other failure shows a generic error.
				if("100004".equals(baseResult.getErrorCode())){
					mView.setVisibility(View.VISIBLE);
					mView.setTextViewText("世界上最遥远的距离就是没有网络~");
					mView.setTextViewTextTwo("轻点屏幕重试");
					mView.setImageViewResource(R.drawable.no_network);
					mListView.setVisibility(View.GONE);
				}else{
					mView.setVisibility(View.VISIBLE);
					mView.setTextViewText("出错了");
					mView.setImageViewResource(R.drawable.search_data_error);
					mListView.setVisibility(View.GONE);
				}
			}
			
			
			break;
		
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Uses the activity saved in onAttach, and creates the handler before getAbout because the
		// reply is delivered to it.
		application=(SZApplication) activity.getApplication();
		mHandler = new Handler(this);
		View view = inflater.inflate(
				R.layout.fragment_about_me, null);
		accountDao=new AccountDao(activity);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_about_me);
		mView=(CustomDataStatusView) view.findViewById(R.id.cdsv_data);
		initListView();
		// The first page loads as soon as the view is built.
		getAbout();
		
		return view;
	}

	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// the list has a refresh header, so positions start at 1
		Operation operation=mOperations.get(position - 1);
		goToOther(operation);
		
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Going back to page 1 makes the next reply replace the list and re-enables paging.
		isFirst = true;
		currentPage = 1;
		isLoadingAll = false;
		getAbout();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Once isLoadingAll is set, no request is sent; the empty -1 message still reaches
		// handleMessage so the pull-up indicator is completed.
		isFirst = false;
		if (!isLoadingAll) {
			currentPage++;
			getAbout();
		} else {
			BaseToast.showToastNotRepeat(activity, "已全部加载", 2000);
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
