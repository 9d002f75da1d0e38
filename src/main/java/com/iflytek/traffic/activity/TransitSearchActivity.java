/*
 * Runs the bus-line search screen: typing in the box sends an encrypted suggestion request whose
 * reply (message 2049) fills the suggestion list, while an empty box shows the stored search
 * history instead. A suggestion click, a history click or the OK button all go through
 * searchBusLine, which moves the keyword to the top of the history, writes it to
 * SearchBusHistoryDao and opens TransitSearchResultActivity for a result. The in-memory history
 * list ends with a blank SearchBusBean that acts as the "clear all" row. It is appended when
 * loading and dropped again before saving. A RESULT_OK coming back from the result screen is
 * passed up unchanged and this screen finishes.
 */
package com.iflytek.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.adapter.BusSuggestAdapter;
import com.iflytek.traffic.adapter.SearchBusHistoryListAdapter;
import com.iflytek.traffic.customview.VoiceDialog;
import com.iflytek.traffic.dao.SearchBusHistoryDao;
import com.iflytek.traffic.domain.BusLineSuggestion;
import com.iflytek.traffic.domain.SearchBusBean;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 公交线路搜索
 *
 */
public class TransitSearchActivity extends BaseActivity implements
		Handler.Callback {
	private Context context = this;
	/**
	 * 搜索输入框
	 */
	@ViewInject(id = R.id.edt_location)
	EditText mSearchBox;
	@ViewInject(id = R.id.lv_address)
	ListView mLvSuggestion;
	@ViewInject(id = R.id.btn_ok, listenerName = "onClick", methodName = "onClick")
	Button mBtnOk;
	@ViewInject(id = R.id.btn_voice, listenerName = "onClick", methodName = "onClick")
	Button mBtnVoice;
	// 语音听写UI
	private VoiceDialog voiceDialog;
	private SZApplication mApp;
	private BDLocation mLocation;
	private Handler mHandler;
	private BusSuggestAdapter mSuggestionAdapter;
	List<BusLineSuggestion> infos = new ArrayList<BusLineSuggestion>();
	
	String keyWords;
	/**
	 * Last text a suggestion request was sent for; the text watcher skips the request when the box
	 * still holds this text.
	 */
	String tempKeyWords;
	
	
	/**
	 * -----------------has history search bus 
	 */
	
	@ViewInject(id = R.id.map_searchbus_history)
	ListView searchBusHistoryListView;
	
	/**
	 * 最多搜索纪录数
	 */
	private static final int SEARCHBUSHISTORYCOUNT = 20;
	
	/**
	 * 搜索纪录
	 */
	List<SearchBusBean> searchBusHistoryList = null;
	SearchBusHistoryDao searchBusHistoryDao = null;
	
	/**
	 * 公交搜索历史列表
	 */
	SearchBusHistoryListAdapter searchBusHistoryListAdapter = null;
	
	private static final int REQUEST_CODE_BUS = 1000;
	
	@ViewInject(id = R.id.rl_voice, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout rl_voice;
	
	/* 获取公交线路联想数据
	 * @param queryCondition 输入的关键字
	 */
	final void busSuggestionFromWeb(String queryCondition){
		// Wraps the keyword in a RequestData, serializes it with Gson and encrypts it, then sends
		// the key and ciphertext as headers "k" and "d". The reply reaches handleMessage through
		// mHandler with what = 2049.
		Map<String, String> header = new HashMap<String, String>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("queryCondition", queryCondition);
		
		RequestData requestData = CommUtils.sendRequestData("20bee6ab50844b43859f96b9f363794f",
				CommUtils.changeJson(map));
		// 加密请求数据
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(requestData), context);
		header.put("k", encryptionVO.getKey());
		header.put("d", encryptionVO.getData());
		new VolleyUtils(context, "", header, mHandler,
				2049, SysCode.REQUEST_POST, false, "")
				.sendRequest();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit_search);
		mApp = (SZApplication) getApplication();
		// The Handler is built on the main thread with this activity as its callback, so
		// handleMessage runs where it may touch views.
		mHandler = new Handler(this);
		initData();
		initAction();
		
		//has history searchBus
		initListView();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initData() {
		mLocation = mApp.getBdLocation(false);
		mSuggestionAdapter = new BusSuggestAdapter(this, infos);
		mLvSuggestion.setAdapter(mSuggestionAdapter);
	}

	private void initAction() {
		/*
		 * 文字变化事件
		 */
		mSearchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty box brings back the voice button and the history list; the suggestion
				// list becomes visible only when handleMessage gets a successful reply.
				if (s.length() <= 0) {
					mBtnOk.setVisibility(View.GONE);
					mBtnVoice.setVisibility(View.VISIBLE);
					mLvSuggestion.setVisibility(View.GONE);
					searchBusHistoryListView.setVisibility(View.VISIBLE);
				} else {
					mBtnOk.setVisibility(View.VISIBLE);
					mBtnVoice.setVisibility(View.GONE);
					if (!s.toString().equals(tempKeyWords)) {
						tempKeyWords = s.toString();
						busSuggestionFromWeb(s.toString());
					}
				
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mLvSuggestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// infos is replaced by each suggestion reply, so position indexes the list
						// the adapter was last given.
						BusLineSuggestion dInfo = infos.get(position);
						keyWords = dInfo.getXLMC();
						// Setting tempKeyWords before setText makes the watcher see unchanged text
						// and send no new suggestion request for the chosen line.
						tempKeyWords = keyWords;
						mSearchBox.setText(dInfo.getXLMC());
						mSearchBox.setSelection(keyWords.length());
						mLvSuggestion.setVisibility(View.GONE);
						searchBusHistoryListView.setVisibility(View.VISIBLE);
						searchBusLine(keyWords);
							
					}
		});
	}

	private void initListView() {

		searchBusHistoryDao = new SearchBusHistoryDao(this);
		searchBusHistoryList = new ArrayList<SearchBusBean>();
		// The list loaded from the store replaces the empty one just created.
		searchBusHistoryList = searchBusHistoryDao.getSearchBusRecordList();
		if (searchBusHistoryList.size() != 0){
			// Blank trailing entry that becomes the "clear all" row; with no stored records no
			// blank row is added and no adapter is set here.
			searchBusHistoryList.add(new SearchBusBean());
			searchBusHistoryListAdapter = new SearchBusHistoryListAdapter(this,searchBusHistoryList);
			searchBusHistoryListView.setAdapter(searchBusHistoryListAdapter);
			searchBusHistoryListAdapter.notifyDataSetChanged();
		}
		
		searchBusHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The last row is the blank entry, so a click on it wipes both the store and the
				// in-memory list.
				if (position == (searchBusHistoryList.size()-1)){
					// last
					searchBusHistoryDao.deleteAllSearchBusRecords();
					searchBusHistoryList.clear();
					searchBusHistoryListAdapter.notifyDataSetChanged();
					
				}else {
					String busName = searchBusHistoryList.get(position).getBusName();
					if (TextUtils.isEmpty(busName)){
						BaseToast.showToastNotRepeat(getApplicationContext(), getResources().getString(R.string.please_input_busline), 2000);
					}else{
						searchBusLine(busName);
					}
						
				}

			}
		});
	}
	
	private void saveHistorySearchBus() {
		if (searchBusHistoryList == null )
			return;
		if (searchBusHistoryList.size() == 0){
			return;
		}
		// Drops the trailing blank row, which is assumed to be last, before writing. The list
		// keeps no blank row until initListView reloads it.
		searchBusHistoryList.remove(searchBusHistoryList.size()-1);
		searchBusHistoryDao.deleteAllSearchBusRecords();
		// Ids follow list order, so the newest search is stored with id 0. For example, [B, A]
		// stores B as 0 and A as 1.
		for (int i = 0; i < SEARCHBUSHISTORYCOUNT && i < searchBusHistoryList.size(); i++){
			searchBusHistoryList.get(i).setId((long)i);
			searchBusHistoryDao.saveSearchBusRecord(searchBusHistoryList.get(i));
		}
		
	}
	
	
	final void searchBusLine(String keyword){
		mLvSuggestion.setVisibility(View.GONE);
		Intent intent = new Intent(TransitSearchActivity.this, TransitSearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		
		SearchBusBean searchBusBean = new SearchBusBean();
		searchBusBean.setBusName(keyword);
		// The keyword is recorded in history before the result screen opens, whatever that screen
		// later finds.
		updateListView(searchBusBean);
		startActivityForResult(intent, REQUEST_CODE_BUS);
		
	}
	
	private void updateListView(SearchBusBean searchBusBean) {
		if (searchBusHistoryList == null){
			searchBusHistoryList = new ArrayList<SearchBusBean>();
		}
		// Starting from empty adds the blank row first, so saveHistorySearchBus removes the blank
		// rather than the new entry.
		if (searchBusHistoryList.size() == 0){//first
			searchBusHistoryList.add(new SearchBusBean());
		}
		
		int n = searchBusHistoryList.size();
		for (int i = 0 ; i < n ; i++){
			// Only the first entry with the same name is removed before re-inserting at the front.
			// For example, [A, B, blank] searched with B becomes [B, A, blank] and is saved as B,
			// A.
			if (StringUtils.isEquals(searchBusHistoryList.get(i).getBusName(), searchBusBean.getBusName())){
				searchBusHistoryList.remove(i);
				break;
			}
		}
		searchBusHistoryList.add(0, searchBusBean);
		saveHistorySearchBus();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		SoapResult object = (SoapResult) msg.obj;
		List<BusLineSuggestion> listVo;
		switch (msg.what) {
			case 2049:
				if(object.isFlag()){
					mLvSuggestion.setVisibility(View.VISIBLE);
					searchBusHistoryListView.setVisibility(View.GONE);			
					listVo = new Gson()
							.fromJson(
									object.getData(),
									new TypeToken<List<BusLineSuggestion>>() {
									}.getType());
					for (BusLineSuggestion busLineSuggestion : listVo) {
						// Appends "路" to every line name for display; the result screen strips
						// non-digits from the keyword again.
						busLineSuggestion.setXLMC(busLineSuggestion.getXLMC()+"路");
					}
					infos = listVo; 
					mSuggestionAdapter.setData(infos);
				}else {
					mLvSuggestion.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		// Returning false marks the message as not handled by this callback.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the result screen is forwarded; any other outcome leaves this
		// screen open.
		if (RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_BUS:
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_voice:
		case R.id.btn_voice:
			// 点击隐藏输入法
			CommUtils.hideInput(TransitSearchActivity.this);
			// Builds a new voice dialog only when none is showing, so repeated taps do not stack
			// dialogs. The search box is passed in for the dialog to use.
			if (voiceDialog == null || !voiceDialog.isShowing()) {
				voiceDialog = new VoiceDialog(this, mSearchBox, mApp, "101或者306");
				// The inflated layout is used only as the parent view that showAtLocation needs.
				View rootview = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);  
				voiceDialog.showAtLocation(rootview, Gravity.CENTER, 0, 0);  
			}
			break;
		case R.id.btn_ok:
			// Trimmed, so input of only spaces gets the "please input" toast.
			String keyword = mSearchBox.getText().toString()
					.trim();
			if (TextUtils.isEmpty(keyword)) {
				BaseToast.showToastNotRepeat(this, getResources().getString(R.string.please_input_busline), 2000);
				return;
			}
			searchBusLine(keyword);
			break;
		default:
			break;

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//清空
		mSearchBox.setText("");
		mLvSuggestion.setVisibility(View.GONE);
		searchBusHistoryListView.setVisibility(View.VISIBLE);
		initListView();
		
	}
}
