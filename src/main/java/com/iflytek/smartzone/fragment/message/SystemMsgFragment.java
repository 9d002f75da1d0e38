/*
 * Shows a paged list of system notices in a pull-to-refresh list and opens the screen a notice
 * points to. getSystemMsg builds a page request, encrypts it and posts it through VolleyUtil. The
 * reply comes back to handleMessage on mHandler with what 4097, which fills or appends to
 * mSystemMsgs and switches between the list and the status view. Pull-down reloads page one, and
 * pull-up moves currentPage forward until a short page marks everything as loaded. onAttach must
 * have stored activity, and onCreateView sets application, mHandler and the views before the first
 * request.
 */
package com.iflytek.smartzone.fragment.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.SystemMsgAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.MsgSysNotice;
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

public class SystemMsgFragment extends BaseFragmentV4 implements
		Handler.Callback, AdapterView.OnItemClickListener, OnRefreshListener2
{
	private static final String TAG = SystemMsgFragment.class.getSimpleName(); // 类名

	private PullToRefreshListView mListView;

	private SystemMsgAdapter mAdapter;

	/**
	 * handleMessage clears and appends to this same list and then notifies the adapter that
	 * initListView created over it.
	 */
	private List<MsgSysNotice> mSystemMsgs;

	private Handler mHandler; // Handler对象

	private Activity activity; // 父类Activity

	private SZApplication application;

	private CustomDataStatusView mView;

	/**
	 * Reused request page object; getSystemMsg overwrites its page number and size before each
	 * serialization.
	 */
	Page page = new Page();

	/**
	 * Page number sent to the server, starting at 1. Pull-down resets it to 1 and pull-up
	 * increments it; when it is 1 the reply replaces the list instead of appending to it.
	 */
	private int currentPage = 1;

	private int pageSize = 10;

	/**
	 * Set when the last reply held fewer than pageSize notices; while it is set, pull-up makes no
	 * request.
	 */
	private boolean isLoadingAll = false;

	/**
	 * True for the initial load and for pull-down, false after pull-up; it only decides whether a
	 * short page shows the all-loaded toast.
	 */
	private boolean isFirst = true;

	private AccountDao accountDao;

	private Account account;

	/**
	 * Cleared when a notice launches another screen and set again in onResume, so further taps do
	 * nothing until this fragment is shown again.
	 */
	private volatile boolean jumpControl = true;

	/**
	 * Keeps the first three dot-separated segments of an activity name and appends bh when the
	 * third is smartzone. For example, com.iflytek.smartzone.activity.MainActivity gives
	 * com.iflytek.smartzonebh, while a name with three or fewer segments gives null.
	 */
	private String getPackageName(String activityName)
	{
		StringBuilder sb = new StringBuilder();
		String packageName = null;
		String[] packageNames = activityName.split("\\.");
		if (packageNames.length > 3)
		{
			sb.append(packageNames[0]).append(".").append(packageNames[1])
					.append(".").append(packageNames[2]);
			if (packageNames[2].equals("smartzone"))
			{
				sb.append("bh");
			}
			packageName = sb.toString();
		}

		return packageName;
	}

	/**
	 * 获取系统通知列表
	 */
	final void getSystemMsg()
	{
		// The page goes as a JSON string inside the parameter map, along with the stored user id
		// or an empty string.
		Map<String, String> map = new HashMap<String, String>();
		page.setCurrentPageNo(currentPage);
		page.setPageSize(pageSize);
		map.put("pageJson", new Gson().toJson(page));
		map.put("userId", application.getString("userId", ""));
		// The request envelope is serialized to JSON and encrypted as a whole; only the resulting
		// key and data travel as the k and d fields of the POST.
		RequestData rd = CommUtil.sendRequestData(
				"8e30ce0b5d684736b7700b7b1649fd16", CommUtil
						.changeJson(map), getActivity());

		Map<String, String> dataMap = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(rd),
				activity);
		dataMap.put("k", vo.getKey());
		dataMap.put("d", vo.getData());
		// The reply arrives on mHandler with what 4097, which handleMessage uses to pick the
		// system-notice branch.
		VolleyUtil vu = new VolleyUtil(activity, "", dataMap, mHandler,
				4097, Request.Method.POST, false, "加载系统通知");
		vu.sendRequest();
	}

	/**
	 * 初始化列表
	 */
	private void initListView()
	{
		// BOTH enables the pull-down callback (reload page one) and the pull-up callback (next
		// page).
		mListView.setMode(Mode.BOTH);
		mSystemMsgs = new ArrayList<MsgSysNotice>();
		mAdapter = new SystemMsgAdapter(mSystemMsgs, activity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		// Tapping the status view retries with the current page number, which is how the
		// no-network and error states recover.
		mView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getSystemMsg();
			}
		});
	}

	/**
	 * 跳转到通知指定的页面
	 * @param msgSysNotice
	 */
	private void skipToOtherActivity(MsgSysNotice msgSysNotice)
	{
		// Only notices with both a target activity and an action parameter string are launched,
		// and that string must parse as a JSON object.
		if (null != msgSysNotice
				&& !TextUtils.isEmpty(msgSysNotice.getActionActivity())
				&& !TextUtils.isEmpty(msgSysNotice.getActionParam()))
		{
			// Cleared before launching so a second tap cannot start another screen until onResume
			// sets it again.
			jumpControl = false;
			JsonObject jsonObject = new JsonParser()
					.parse(msgSysNotice.getActionParam()).getAsJsonObject();
			// Each top-level parameter becomes a string extra on the intent.
			Map<String, String> pMap = toMap(jsonObject);
			Intent intent = new Intent();
			if (null != pMap)
			{
				for (Map.Entry<String, String> entry : pMap.entrySet())
				{
					intent.putExtra(entry.getKey(), entry.getValue());
				}
			}
			// account is a field, so when the user is not logged in it keeps whatever an earlier
			// tap loaded, if anything.
			if (application.isLogin())
			{
				account = accountDao.getAccountByUserId(application.getString(
						"userId", ""));
			}
			if (null != account)
			{
				intent.putExtra("user_info", new Gson().toJson(account));
			}
			intent.putExtra("community_code",
					application.getString("community_code"));
			intent.putExtra("community_name",
					application.getString("community_name"));
			// The target is addressed explicitly, by a package derived from the activity name plus
			// the full class name.
			intent.setComponent(new ComponentName(getPackageName(msgSysNotice
					.getActionActivity()), msgSysNotice.getActionActivity()));
			activity.startActivity(intent);
		}
	}

	/**
	 * @param json
	 * @return Map<String, String>
	 */
	public static Map<String, String> toMap(JsonObject json)
	{
		// Flattens a JSON object into string pairs. Each value must be a JSON primitive, because
		// getAsString is called on it. A null object gives null.
		if (json == null)
			return null;

		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, JsonElement> entry : json.entrySet())
		{
			map.put(entry.getKey(), entry.getValue().getAsString());
		}
		return map;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Runs first for every message, including the what -1 message from onPullUpToRefresh, so
		// the refresh indicator always stops. That message carries no result and falls through to
		// default.
		mListView.onRefreshComplete();
		SoapResult result = (SoapResult) msg.obj;

		switch (msg.what)
		{
			case 4097:// 获取系统通知
				if (result.isFlag())
				{
					JsonObject jsonObject = new JsonParser()
							.parse(result.getData()).getAsJsonObject();
					List<MsgSysNotice> newsList = new ArrayList<MsgSysNotice>();
					if (jsonObject.has("result"))
					{
						newsList = new Gson().fromJson(jsonObject.get("result")
								.getAsJsonArray(),
								new TypeToken<List<MsgSysNotice>>()
								{
								}.getType());
					}
					// A short page marks the end. For example, page 3 returning 4 of 10 notices
					// sets isLoadingAll, and the toast appears because the pull-up cleared
					// isFirst.
					if (newsList.size() < pageSize)
					{
						isLoadingAll = true;
						if (!isFirst)
						{
							BaseToast.showToastNotRepeat(activity, "已全部加载",
									2000);
						}
					}
					else
					{
						isLoadingAll = false;
					}
					// Page one replaces the list; later pages append to it.
					if (currentPage == 1)
					{
						mSystemMsgs.clear();
					}
					mSystemMsgs.addAll(newsList);
					mAdapter.notifyDataSetChanged();
					// If the list is still empty after the update, the list is hidden and the
					// no-data status view is shown.
					if (mSystemMsgs.isEmpty())
					{
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("暂无数据");
						mView.setImageViewResource(R.drawable.no_data);
						mListView.setVisibility(View.GONE);
					}
					else
					{
						mView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// Error code 100004 shows the no-network state with a tap-to-retry hint; any
					// other failure shows the generic error state.
					if ("100004".equals(result.getErrorCode()))
					{
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("世界上最遥远的距离就是没有网络~");
						mView.setTextViewTextTwo("轻点屏幕重试");
						mView.setImageViewResource(R.drawable.no_network);
						mListView.setVisibility(View.GONE);
					}
					else
					{
						mView.setVisibility(View.VISIBLE);
						mView.setTextViewText("出错了");
						mView
								.setImageViewResource(R.drawable.search_data_error);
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
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// application, mHandler and the views are set before initListView and getSystemMsg, which
		// both use them.
		application = (SZApplication) activity.getApplication();
		mHandler = new Handler(SystemMsgFragment.this);
		View view = inflater.inflate(R.layout.fragment_system_msg, null);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_system_msg);
		mView = (CustomDataStatusView) view.findViewById(R.id.cdsv_data);
		accountDao = new AccountDao(activity);
		initListView();
		getSystemMsg();
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Subtracts one because the pull-to-refresh list counts one leading row before the data.
		// Only notices flagged 1 open a screen.
		MsgSysNotice systemMsg = mSystemMsgs.get(position - 1);
		if ("1".equals(systemMsg.getIsAction()) && jumpControl)
		{
			skipToOtherActivity(systemMsg);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Resets paging so the reply replaces the list and a short first page shows no toast.
		isFirst = true;
		currentPage = 1;
		isLoadingAll = false;
		getSystemMsg();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		isFirst = false;
		// Once everything is loaded no request is made, so the empty what -1 message is sent only
		// to stop the refresh animation through handleMessage.
		if (!isLoadingAll)
		{
			currentPage++;
			getSystemMsg();
		}
		else
		{
			BaseToast.showToastNotRepeat(activity, "已全部加载", 2000);
			mHandler.sendEmptyMessage(-1);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-enables notice taps after returning from a launched screen.
		jumpControl = true;
	}

}
