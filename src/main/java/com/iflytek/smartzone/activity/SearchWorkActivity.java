/*
 * Searches service guides by keyword. Each edit of the search box shows the history list when the
 * box is empty and the suggestion list otherwise, and any non-empty text sends a query whose 12292
 * reply fills the suggestions. A keyword is stored through SearchWorkHistoryDao when a suggestion
 * is opened or the search key is pressed. showHistory reloads the records and appends a blank bean
 * that the list treats as the clear-all row, and onPause rewrites the store from historyList
 * without that last row.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.SearchWorkHistoryAdapter;
import com.iflytek.smartzone.adapter.SearchWorkSuggestAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.SearchWorkHistoryDao;
import com.iflytek.smartzone.domain.SearchWorkBean;
import com.iflytek.smartzone.domain.SearchWorkHistoryBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索办事指南：输入时联想匹配的指南，点击打开详情；搜索历史保存在本地
 */
public class SearchWorkActivity extends BaseActivity implements Handler.Callback {

	@ViewInject(id = R.id.search_work_cancel, listenerName = "onClick", methodName = "onClick")
	private TextView cancel;

	// 搜索框
	@ViewInject(id = R.id.search_work_edittext)
	EditText searchEditText;

	@ViewInject(id = R.id.search_work_history_listview)
	private ListView historyListView;

	@ViewInject(id = R.id.search_work_suggest_listview)
	private ListView suggestListView;

	private SearchWorkHistoryAdapter historyAdapter;
	private SearchWorkSuggestAdapter suggestAdapter;
	// 历史记录，最后一条为"清除历史记录"
	List<SearchWorkHistoryBean> historyList;
	/**
	 * This list is first handed to the adapter. handleMessage later replaces the field and passes
	 * the new list in with setData, so click positions are always read from the list the adapter
	 * shows.
	 */
	List<SearchWorkBean> suggestList = new ArrayList<SearchWorkBean>();
	private SearchWorkHistoryDao historyDao;
	private SZApplication application;
	private VolleyUtil mVolleyUtil;

	/**
	 * 按关键字查询办事指南
	 */
	final void getSuggestFromWeb(String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		// Asks for page 1 with at most 20 guides, limited to the stored community_code.
		params.put("currentPage", "1");
		params.put("pageSize", "20");
		params.put("keyword", keyword);
		params.put("areaCode", application.getString("community_code"));
		RequestData requestData = CommUtil.sendRequestData("7bc1aad1995b477d9c3a9c89d8ea51b4",
				CommUtil.changeJson(params), getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		// 12292 is the reply code that handleMessage checks.
		mVolleyUtil.init("", map, 12292, Request.Method.POST, false, true, "");
	}

	/**
	 * 保存搜索关键字，已有的不重复保存
	 */
	final void saveHistory(String keyword) {
		// A linear scan of the stored records; e.g. saving the same keyword twice leaves one
		// record and skips the list refresh.
		for (SearchWorkHistoryBean bean : historyDao.getSearchWorkRecordList()) {
			if (StringUtils.isEquals(keyword, bean.getKeyword())) {
				return;
			}
		}
		SearchWorkHistoryBean bean = new SearchWorkHistoryBean();
		bean.setKeyword(keyword);
		historyDao.saveSearchWorkRecord(bean);
		// Reloads the list so the new keyword appears together with the trailing clear row.
		showHistory();
	}

	private void showHistory() {
		historyList = historyDao.getSearchWorkRecordList();
		// The blank bean is added only when at least one record exists, so an empty history shows
		// no clear row. The item click and onPause both treat the last element as this row.
		if (historyList.size() != 0) {
			historyList.add(new SearchWorkHistoryBean());
		}
		historyAdapter.setData(historyList);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Drops replies for a cancelled request and resets the marker to -1.
		if (mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		if (msg.what == 12292) {
			SoapResult result = (SoapResult) msg.obj;
			if (result.isFlag()) {
				// A reply that arrives after the box was emptied is ignored, and the suggestion
				// list keeps its previous content.
				if (searchEditText.getText().length() > 0) {
					suggestList = new Gson().fromJson(result.getData(), new TypeToken<List<SearchWorkBean>>() {
					}.getType());
					suggestAdapter.setData(suggestList);
					if (suggestList.isEmpty()) {
						BaseToast.showToastNotRepeat(this, "没有找到相关的办事指南", 2000);
					}
				}
			} else {
				// A failure shows the server's errorName, or a generic message when that is blank.
				BaseToast.showToastNotRepeat(this, StringUtils.isBlank(result.getErrorName()) ? "查询失败"
						: result.getErrorName(), 2000);
			}
		}
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_work_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_work);
		application = (SZApplication) getApplication();
		mVolleyUtil = new VolleyUtil(this, new Handler(this));
		historyDao = new SearchWorkHistoryDao(this);
		historyAdapter = new SearchWorkHistoryAdapter(this, new ArrayList<SearchWorkHistoryBean>());
		historyListView.setAdapter(historyAdapter);
		showHistory();
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the appended clear row, not a keyword.
				if (position == historyList.size() - 1) {
					// 清除历史记录
					historyDao.deleteAllSearchWorkHistory();
					showHistory();
				} else {
					// Setting the text fires the TextWatcher, which hides the history and queries
					// suggestions for that keyword.
					searchEditText.setText(historyList.get(position).getKeyword());
				}
			}
		});
		suggestAdapter = new SearchWorkSuggestAdapter(this, suggestList, R.layout.item_search_listview);
		suggestListView.setAdapter(suggestAdapter);
		suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchWorkBean bean = suggestList.get(position);
				// The trimmed text in the box is saved as the keyword, not the title of the tapped
				// guide.
				saveHistory(searchEditText.getText().toString().trim());
				Intent intent = new Intent(SearchWorkActivity.this, ConvenientWorkDetailActivity.class);
				intent.putExtra("url", bean.getLinkUrl());
				intent.putExtra("titleText", bean.getTitle());
				startActivity(intent);
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so a box holding only spaces counts as empty and shows the
				// history.
				String keyword = s.toString().trim();
				historyListView.setVisibility(keyword.length() == 0 ? View.VISIBLE : View.GONE);
				suggestListView.setVisibility(keyword.length() == 0 ? View.GONE : View.VISIBLE);
				if (keyword.length() > 0) {
					getSuggestFromWeb(keyword);
				}
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String keyword = searchEditText.getText().toString().trim();
				// The action is consumed only for the search key with a non-empty keyword; any
				// other action returns false and keeps the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && keyword.length() > 0) {
					saveHistory(keyword);
					getSuggestFromWeb(keyword);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 历史记录中可能删去了某条，离开时按列表重新保存（最后一条为"清除历史记录"）
	 */
	@Override
	protected void onPause() {
		super.onPause();
		historyDao.deleteAllSearchWorkHistory();
		// size() - 1 skips the clear row; e.g. three records plus the row give size 4 and save
		// indexes 0 to 2. With an empty history the bound is -1, so nothing is saved.
		for (int i = 0; i < historyList.size() - 1; i++) {
			historyDao.saveSearchWorkRecord(historyList.get(i));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so nothing VolleyUtil shows outlives the activity.
		mVolleyUtil.dismiss();
		super.onDestroy();
	}
}
