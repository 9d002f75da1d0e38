/*
 * Lists the user's private message threads in a paged pull-to-refresh list, opens a chat on tap
 * and deletes a thread after a long press. Each server call puts its parameters in a map, wraps
 * them with CommUtil.sendRequestData, encrypts the result into k and d fields and posts it through
 * VolleyUtil with a message code. handleMessage on mHandler dispatches on that code: 4097 for the
 * list, 12357 for delete and 4098 for marking read. Loading starts in onResume, not onCreateView,
 * so page 1 is fetched again each time the fragment resumes. currentPage, isFirst, isLoadingAll
 * and flag are shared by the request methods, the refresh callbacks and handleMessage.
 */
package com.iflytek.smartzone.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.activity.ChatActivity;
import com.iflytek.smartzone.adapter.PersonalMsgAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.customview.DeleteMsgPopupWindow;
import com.iflytek.smartzone.customview.DeleteMsgPopupWindow.OnOperationListener;
import com.iflytek.smartzone.domain.MsgChat;
import com.iflytek.smartzone.domain.Page;
import com.iflytek.smartzone.fragment.communitynews.BaseFragmentV4;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalMsgFragment extends BaseFragmentV4 implements
		AdapterView.OnItemClickListener, OnRefreshListener2, Handler.Callback {

	private static final String TAG = PersonalMsgFragment.class
			.getSimpleName();
	// UI 引用 -----------------------------------------------------------------
	private PullToRefreshListView mListView; // 查询列表
	private CustomDataStatusView mView;
	// Fragment参数 ------------------------------------------------------------
	/** SOAP异步通讯 句柄 */
	private Handler mHandler;
	Activity activity;
	List<MsgChat> msgChats;
	PersonalMsgAdapter mAdapter;
	private SZApplication application;
	/**
	 * Reused paging object; getPersonalMsg overwrites its page number and size before each
	 * request.
	 */
	Page page = new Page();
	/**
	 * 1-based page number; onResume and pull-down reset it to 1, and pull-up increments it.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	/**
	 * Set when a reply held fewer than pageSize threads, so pull-up stops requesting more.
	 */
	private boolean isLoadingAll = false;
	/**
	 * True for loads from onResume or pull-down; it keeps the "all loaded" toast from showing on
	 * those loads.
	 */
	private boolean isFirst = true;
	/**
	 * Allows one automatic retry of the list request after a failure other than no-network;
	 * onResume sets it back to true.
	 */
	private boolean flag=true;
	/**
	 * Kept so that a long press while the popup is showing does not open a second one.
	 */
	DeleteMsgPopupWindow  deleteMsgPopupWindow;

	@SuppressWarnings({ "unchecked" })
	final void getPersonalMsg() {
		Map<String, String> params = new HashMap<String, String>();
		page.setCurrentPageNo(currentPage);
		page.setPageSize(pageSize);
		params.put("pageJson", new Gson().toJson(page));
		params.put("userId", application.getString("userId", ""));
		RequestData requestData = CommUtil.sendRequestData(
				"9689981dd6854f9ca14fde4627976105", CommUtil.changeJson(params),
				getActivity());
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(
				new Gson().toJson(requestData), activity);
		map.put("k", vo.getKey());
		map.put("d", vo.getData());
		new VolleyUtil(activity, "", map, mHandler,
				4097, Request.Method.POST,
				false, "加载私信列表").sendRequest();
	}
	
	@SuppressWarnings({ "unchecked" })
	final void deletePersonalMsg(MsgChat msg){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", msg.getId());
		params.put("userId", application.getString("userId", ""));
		RequestData requestData = CommUtil.sendRequestData(
				"cd2e7f46c661486e905425b2c5b7b21d", CommUtil.changeJson(params),
				getActivity());
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(
				new Gson().toJson(requestData), activity);
		map.put("k", vo.getKey());
		map.put("d", vo.getData());
		new VolleyUtil(activity, "", map, mHandler,
				12357, Request.Method.POST,
				false, "加载私信列表").sendRequest();
	}

	private void initListView() {
		// Builds the adapter around the shared msgChats list and the current user id, then wires
		// the tap, refresh and retry handlers and the long-press delete flow.
		mListView.setMode(Mode.BOTH);
		msgChats = new ArrayList<MsgChat>();
		String userId = application.getString("userId", "");
		mAdapter = new PersonalMsgAdapter(msgChats, activity, userId);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPersonalMsg();
			}
		});

		mListView.getRefreshableView()
		.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// A new popup is created only when none exists or the previous one is closed;
				// otherwise the long press is consumed with no effect.
				if (deleteMsgPopupWindow == null || !deleteMsgPopupWindow.isShowing()) {
					deleteMsgPopupWindow = new DeleteMsgPopupWindow(
							activity);
					// The layout is inflated only as the anchor that showAtLocation needs to
					// centre the popup on screen.
					View layout = LayoutInflater.from(
							activity).inflate(
									R.layout.fragment_personal_msg, null);
					deleteMsgPopupWindow.showAtLocation(
							layout, Gravity.CENTER, 0, 0);
					deleteMsgPopupWindow
							.setOnOperationListener(new OnOperationListener() {
								
								@Override
								public void onDelete() {
									// The row is removed from the list first, using position - 1
									// for the refresh header, and the delete request follows with
									// the removed item.
									MsgChat msgChat=msgChats.remove(position-1);
									mAdapter.notifyDataSetChanged();
									deletePersonalMsg(msgChat);
								}
							});
				}
				// Returning true consumes the long press so the normal item click does not also
				// fire.
				return true;
			}
			
		});
	}

	@SuppressWarnings({ "unchecked" })
	private void readChat(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		RequestData requestData = CommUtil.sendRequestData(
				"598c61f1de9e42ba8a4b37ebbda18a59", CommUtil.changeJson(params),
				getActivity());
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(
				new Gson().toJson(requestData), activity);
		map.put("k", vo.getKey());
		map.put("d", vo.getData());
		new VolleyUtil(activity, "", map, mHandler,
				4098, Request.Method.POST,
				false, "").sendRequest();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, including the -1 from onPullUpToRefresh, so the refresh
		// indicator is always stopped.
		mListView.onRefreshComplete();
		SoapResult baseResult = (SoapResult) msg.obj;
		switch (msg.what) {
		case 4097:
			if (baseResult.isFlag()) {
				String json = baseResult.getData();
				JsonObject gsonresult = new JsonParser()
						.parse(json).getAsJsonObject();
				List<MsgChat> entityList = new ArrayList<MsgChat>();
				// Without a result array the reply counts as an empty page, which sets
				// isLoadingAll and, on page 1, clears the list.
				if(gsonresult.has("result")){
					entityList = new Gson().fromJson(gsonresult.get(
							"result").getAsJsonArray(),
							new TypeToken<List<MsgChat>>() {
							}.getType());
				}
				
				// With pageSize 10, a reply of 3 threads marks the last page, while a full 10 lets
				// pull-up ask for the next one.
				if (entityList.size() < pageSize) {
					isLoadingAll = true;
					if (!isFirst) {
						BaseToast.showToastNotRepeat(activity, "已全部加载", 2000);
					}
				} else {
					isLoadingAll = false;
				}
				// Page 1 replaces the list and later pages append to it.
				if (currentPage == 1) {
					msgChats.clear();
				}
				msgChats.addAll(entityList);
				mAdapter.notifyDataSetChanged();
				if (msgChats.isEmpty()) {
					mView.setVisibility(View.VISIBLE);
					mView.setTextViewText("暂无数据");
					mView.setImageViewResource(R.drawable.no_data);
					mListView.setVisibility(View.GONE);
				} else {
					mView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}

			} else {
				// The no-network view retries on tap through the listener set in initListView.
				if ("100004".equals(baseResult.getErrorCode())) {
					mView.setVisibility(View.VISIBLE);
					mView.setTextViewText("世界上最遥远的距离就是没有网络~");
					mView.setTextViewTextTwo("轻点屏幕重试");
					mView.setImageViewResource(R.drawable.no_network);
					mListView.setVisibility(View.GONE);
				}else{
					// retry once before showing the error view
					if(flag){
						getPersonalMsg();
						// After the retry, flag stays false until onResume re-arms it, so a second
						// failure in a row shows the error view.
						flag=false;
					}else{
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("出错了");
						mView.setImageViewResource(R.drawable.search_data_error);
						mListView.setVisibility(View.GONE);
					}
					
				}
			}

			break;
		case 12357:
			if (baseResult.isFlag()) {
				
			}
			break;
		case 4098:
			if (baseResult.isFlag()) {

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
		// Relies on the activity set in onAttach, and creates the handler before any request so
		// replies have a target.
		application = (SZApplication) activity.getApplication();
		mHandler = new Handler(this);
		View view = inflater.inflate(
				R.layout.fragment_personal_msg, null);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_personal_msg);
		mView = (CustomDataStatusView) view.findViewById(R.id.cdsv_data);
		// No request is sent here; onResume performs the first load.
		initListView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position - 1 skips the refresh header row of the pull-to-refresh list.
		MsgChat msgChat = msgChats.get(position - 1);
		// The chat title is read from the tapped row's tv_name view, not from msgChat.
		TextView textView = (TextView) view.findViewById(R.id.tv_name);
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("title", textView.getText().toString().trim());
		intent.putExtra("senderId", msgChat.getUserFrom());
		intent.putExtra("reciverId", msgChat.getUserTo());
		startActivity(intent);
		// The read request is sent only when the thread's last user differs from the current user
		// id.
		if (!application.getString("userId", "").equals(msgChat.getLastUser())) {
			readChat(msgChat.getId());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		isFirst = true;
		currentPage = 1;
		isLoadingAll = false;
		getPersonalMsg();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		isFirst = false;
		// With isLoadingAll set, no request is made, and the -1 message only completes the pull-up
		// indicator.
		if (!isLoadingAll) {
			currentPage++;
			getPersonalMsg();
		} else {
			BaseToast.showToastNotRepeat(activity, "已全部加载", 2000);
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onResume() {
		// Each resume re-arms the single retry and reloads from page 1, replacing the list.
		// isLoadingAll keeps its value until the reply sets it again.
		flag=true;
		currentPage = 1;
		isFirst = true;
		getPersonalMsg();
		super.onResume();
	}

}
