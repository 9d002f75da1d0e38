/*
 * Lets the user pick a place and returns it to the caller as an activity result with "address"
 * and, when known, "latitude" and "longitude", then finishes. Typed text drives map SDK keyword
 * suggestions, and any of these produces that result: a suggestion, the confirm button, a history
 * row, the current location, a map tap, a saved place, or the stored home or company address. All
 * of these picks except current location, home and company go through updateListView. It keeps the
 * history list with a blank head row at index 0 and, when there is history, a blank "clear
 * history" row at the end, and rewrites the database from it. Home and company addresses are
 * fetched from and saved to a server through encrypted Volley posts whose replies return to
 * handleMessage.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.adapter.MapLocationHistoryListViewAdapter;
import com.iflytek.traffic.adapter.SuggestAdapter;
import com.iflytek.traffic.customview.VoiceDialog;
import com.iflytek.traffic.dao.MapLocationHistoryDao;
import com.iflytek.traffic.domain.MapCollectLocationBean;
import com.iflytek.traffic.domain.MapLocationBean;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地点选择
 */
public class ChoseLocationActivity extends BaseActivity implements
        Handler.Callback, OnGetSuggestionResultListener {
	@ViewInject(id = R.id.edt_location)
	EditText       mSearchBox;
	@ViewInject(id = R.id.lv_address)
	ListView       mLvSuggestion;
	@ViewInject(id = R.id.ll_content)
	LinearLayout   mContent;


	@ViewInject(id = R.id.btn_ok, listenerName = "onClick", methodName = "onClick")
	Button mBtnOk;
	@ViewInject(id = R.id.btn_voice, listenerName = "onClick", methodName = "onClick")
	Button mBtnVoice;

	@ViewInject(id = R.id.ll_map,listenerName = "onClick",methodName = "onClick")
	private LinearLayout mChoseByMap;


	@ViewInject(id= R.id.ll_home_setting,listenerName = "onClick",methodName = "onClick")
	private LinearLayout homeSetting;
	@ViewInject(id= R.id.ll_company_setting,listenerName = "onClick",methodName = "onClick")
	private LinearLayout companySetting;
	SuggestionSearch               mSuggestionSearch = null;
	/**
	 * Suggestions behind the suggestion list; onGetSuggestionResult replaces this reference with
	 * each new result, so a clicked row position indexes the same data the adapter shows.
	 */
	List<SuggestionResult.SuggestionInfo> infos             = new ArrayList<>();



	/**
	 * 家庭和公司设置完成之后，跳转使用
	 */
	@ViewInject(id = R.id.rl_home_setting,listenerName = "onClick",methodName = "onClick")
	private RelativeLayout homeRelativeLayout;
	@ViewInject(id = R.id.tv_homeaddress)
	private TextView homeAddress;
	/**
	 * Null until filled by the server reply or the home setting screen; the home row click refuses
	 * to return anything while it is null.
	 */
	private LatLng homeLatLng = null;
	/**
	 * Server record id of the home place, filled from the REQUEST_INIT_DATA reply and sent back by
	 * setHomeToWeb only when present.
	 */
	private String homeOnWebId;


	@ViewInject(id = R.id.rl_company_setting,listenerName = "onClick",methodName = "onClick")
	private RelativeLayout companyRelativeLayout;
	@ViewInject(id = R.id.tv_companyaddress)
	private TextView companyAddress;
	private LatLng companyLatLng = null;
	private String companyOnWebId;

	@ViewInject(id = R.id.ll_collect,listenerName = "onClick",methodName = "onClick")
	private LinearLayout mChoseByCollect;

	@ViewInject(id = R.id.lv_chose_location_history)
	private ListView locationHistoryListView;
	/**
	 * Display form of the history: index 0 is a blank bean for the "my location" row, then saved
	 * places newest first, then, if any exist, a blank bean for the clear-history row.
	 */
	List<MapLocationBean> mapLocationBeanList = new ArrayList<>();
	MapLocationHistoryDao mapLocationHistoryDao = null;
	/**
	 * Upper bound on entries written by saveHistoryLocation; anything past the first 20 is dropped
	 * at save time.
	 */
	private static final int        LOCATIONHISTORYCOUNT  = 20;


	@ViewInject(id = R.id.rl_voice,listenerName = "onClick",methodName = "onClick")
	private RelativeLayout rl_voice;

	/**
	 * Coordinates of the chosen suggestion; null makes searchLocation return and record only the
	 * keyword.
	 */
	LatLng             mLatLng;
	BDLocation         mLocation;
	private SZApplication mApp;

	/**
	 * Request codes for sub-activities; onActivityResult switches on them, and the map pick (1000)
	 * and saved-place pick (1003) share one branch.
	 */
	private static final int REQUEST_CODE = 1000;
	private static final int COLLECTLOCATION_REQUEST_CODE = 1003;
	private static final int HOMESETTING_REQUEST_CODE = 1001;
	private static final int COMPANYSETTING_REQUEST_CODE = 1002;
	private static final int COLLECT_LOGIN_REQUEST_CODE = 20004;
	private static final int SET_HOME_LOGIN_REQUEST_CODE = 20005;
	private static final int SET_COMPANY_LOGIN_REQUEST_CODE = 20006;

	private VoiceDialog            voiceDialog;
	private SuggestAdapter mSuggestionAdapter;
	MapLocationHistoryListViewAdapter mapLocationHistoryListViewAdapter = null;

	private Handler            mHandler;
	String                     keyWords;


	private Account mAccount;

	private static final String HOMETOWEB = "1";
	private static final String COMPANYTOWEB = "2";
	/**
	 * Message codes that VolleyUtils passes back through mHandler; handleMessage switches on them.
	 */
	private static final int REQUEST_INIT_DATA = 553;
	private static final int ADDING_HOME = 551;
	private static final int ADDING_COMPANY = 552;
	/**
	 * Index of the "my location" row, also used as the insert position for its blank placeholder.
	 */
	private static final int LOCATIONICON = 0;
	private static final int SEARCHICON = 1;





	/**
	 * Wires the search box and suggestion list. Both listeners use mSuggestionSearch and mLocation
	 * from initData, so this must run after it.
	 */
	private void initAction() {

		// 输入框改变刷新列表触发事件
		mSearchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // Empty text swaps back to the voice button and the history content. Any
				 // non-empty text asks the map SDK for suggestions limited to the cached
				 // location's city, answered asynchronously in onGetSuggestionResult.
				 if(s.length() <= 0) {
					mBtnOk.setVisibility(View.GONE);
					mBtnVoice.setVisibility(View.VISIBLE);
					mLvSuggestion.setVisibility(View.GONE);
					mContent.setVisibility(View.VISIBLE);
				} else {
					mBtnOk.setVisibility(View.VISIBLE);
					mBtnVoice.setVisibility(View.GONE);
					 mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
							 .keyword(s.toString())
							 .city(mLocation.getCity()));
				}


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 地址列表点击事件：联想的地点，有坐标时带坐标返回
		mLvSuggestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If the suggestion's pt is null, searchLocation takes its keyword-only branch.
				// Setting the box text also fires the TextWatcher once more before searchLocation
				// finishes the activity.
				SuggestionResult.SuggestionInfo info = infos.get(position);
				mLatLng = info.pt;
				mSearchBox.setText(info.key);
				searchLocation();
			}
		});
	}

	private void initData() {
		// The caller's extra only picks the hint: 1001 shows the start-location hint, and any
		// other value, including a missing extra (default 1000), shows the end-location hint.
		int mType = getIntent().getIntExtra("REQUEST_CODE", 1000);
		if(mType == 1001) {
			mSearchBox.setHint(R.string.please_input_start_location);
		} else {
			mSearchBox.setHint(R.string.please_input_end_location);
		}
		// Cached location from the application. Its city scopes suggestion requests and its
		// coordinates back the "my location" row.
		mLocation = mApp.getBdLocation(false);

		// Created here and released in onDestroy; results are delivered to this activity's
		// onGetSuggestionResult.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		mSuggestionAdapter = new SuggestAdapter(this, infos);
		mLvSuggestion.setAdapter(mSuggestionAdapter);

		}

	/**
	 * 请求家庭和公司地址
	 */
	private void initHomeAndCompany(){
		// The userId map becomes JSON and is wrapped by CommUtils with a fixed service identifier.
		// It is then serialized with Gson, encrypted, and posted with the key as "k" and the
		// payload as "d". The reply arrives in handleMessage as REQUEST_INIT_DATA. setHomeToWeb
		// and setCompanyToWeb wrap their requests the same way.
		String userId = mApp.getString("userId","");
		Map<String,String> oriMap = new HashMap<>();
		oriMap.put("userId",userId);
		RequestData oriRequestData = CommUtils.sendRequestData("a9bb918e43634f24995a6af565da60dc",CommUtils.changeJson(oriMap));
		String oriData = new Gson().toJson(oriRequestData);
		EncryptionVO temp = EncryptionService.encrypt(oriData,this);
		Map<String,String> params = new HashMap<>();
		params.put("k",temp.getKey());
		params.put("d",temp.getData());
		VolleyUtils eb = new VolleyUtils(this,"",params,mHandler,REQUEST_INIT_DATA, SysCode.REQUEST_POST,false,"");
		eb.sendRequest();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every case casts msg.obj to SoapResult, so VolleyUtils must deliver one for each of
		// these codes.
		switch (msg.what) {
			case REQUEST_INIT_DATA:
				SoapResult soapresult = (SoapResult) msg.obj;
				if (soapresult.isFlag()) {
					List<MapCollectLocationBean> mapCollectLocationList = new Gson().fromJson(soapresult.getData(), new TypeToken<ArrayList<MapCollectLocationBean>>() {
					}.getType());
					// Walking from the end and filling a field only while it is blank means the
					// last type "1" and last type "2" entries win. For example, [home A, home B]
					// shows B and ignores A. Fields that already show text, from an earlier reply
					// or a new setting, are left alone, so repeated fetches from onCreate and
					// onResume do not overwrite them.
					for(int i=mapCollectLocationList.size()-1;i >= 0; i--){
						if(StringUtils.isBlank(homeAddress.getText().toString()) &&
								StringUtils.isEquals(mapCollectLocationList.get(i).getType(),"1")){
									homeAddress.setText(mapCollectLocationList.get(i).getAddress());
									homeAddress.setVisibility(View.VISIBLE);
									homeOnWebId = mapCollectLocationList.get(i).getId();
									homeLatLng = new LatLng(mapCollectLocationList.get(i).getLatitude(), mapCollectLocationList.get(i).getLongitude());
						}else if(StringUtils.isBlank(companyAddress.getText().toString())&&
								 StringUtils.isEquals(mapCollectLocationList.get(i).getType(),"2")){
						    companyAddress.setText(mapCollectLocationList.get(i).getAddress());
							companyAddress.setVisibility(View.VISIBLE);
								companyOnWebId = mapCollectLocationList.get(i).getId();
								companyLatLng = new LatLng(mapCollectLocationList.get(i).getLatitude(), mapCollectLocationList.get(i).getLongitude());
						}
					}
				}
				break;
			case ADDING_HOME:
				SoapResult homefinalResult = (SoapResult) msg.obj;
				// The home fields were updated before this request was sent, so the outcome only
				// chooses the toast.
				if (homefinalResult.isFlag()) {
					BaseToast.showToastNotRepeat(this, "家庭地址设置成功", 2000);
				}else{
					BaseToast.showToastNotRepeat(this, "家庭地址设置失败", 2000);
				}
				break;
			case ADDING_COMPANY:
				SoapResult companyfinalResult = (SoapResult) msg.obj;
				if (companyfinalResult.isFlag()) {
					BaseToast.showToastNotRepeat(this, "公司地址设置成功", 2000);
				}else{
					BaseToast.showToastNotRepeat(this, "公司地址设置失败", 2000);
				}
				break;
		}
		return true;
	}

	/**
	 * 家庭和公司的返回地址
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case REQUEST_CODE:
			case COLLECTLOCATION_REQUEST_CODE:
				// A map tap or saved place is passed straight through as this activity's result
				// and recorded in history with coordinates (preImageId 0), then the activity
				// closes. Missing coordinate extras fall back to fixed default values.
				if(resultCode == RESULT_OK){
					setResult(RESULT_OK,data);
					MapLocationBean mapLocationBean = new MapLocationBean();
					mapLocationBean.setLocationName("name");
					mapLocationBean.setLocationAddress(data.getStringExtra("address"));
					mapLocationBean.setPreImageId(0);
					mapLocationBean.setLocationLatitude(data.getDoubleExtra("latitude",27.80653));
					mapLocationBean.setLocationLongitude(data.getDoubleExtra("longitude",114.95104));
					updateListView(mapLocationBean);
					finish();
				}
				break;
			case HOMESETTING_REQUEST_CODE:
				if(resultCode == RESULT_OK) {
					// A blank address hides the home line instead of saving. Otherwise the address
					// shows at once and setHomeToWeb posts it; the server reply only produces a
					// toast.
					if(StringUtils.isNotBlank(data.getStringExtra("address"))){
						MapLocationBean mapLocationBean = new MapLocationBean();
						mapLocationBean.setLocationName(data.getStringExtra("name"));
						mapLocationBean.setLocationAddress(data.getStringExtra("address"));
						mapLocationBean.setLocationLatitude(data.getDoubleExtra("latitude", 27.80653));
						mapLocationBean.setLocationLongitude(data.getDoubleExtra("longitude", 114.95104));
						homeAddress.setVisibility(View.VISIBLE);
						homeAddress.setText(mapLocationBean.getLocationAddress());
						homeLatLng = new LatLng(mapLocationBean.getLocationLatitude(), mapLocationBean.getLocationLongitude());
						setHomeToWeb(mapLocationBean);
					}else{
						homeAddress.setVisibility(View.GONE);
					}
				}
				break;
			case COMPANYSETTING_REQUEST_CODE:
				if(resultCode == RESULT_OK) {
					// Mirrors the home branch for the company fields and setCompanyToWeb.
					if(StringUtils.isNotBlank(data.getStringExtra("address"))){
						MapLocationBean mapLocationBean = new MapLocationBean();
						mapLocationBean.setLocationName(data.getStringExtra("name"));
						mapLocationBean.setLocationAddress(data.getStringExtra("address"));
						mapLocationBean.setLocationLatitude(data.getDoubleExtra("latitude", 27.80653));
						mapLocationBean.setLocationLongitude(data.getDoubleExtra("longitude", 114.95104));
						companyAddress.setVisibility(View.VISIBLE);
						companyAddress.setText(mapLocationBean.getLocationAddress());
						companyLatLng = new LatLng(mapLocationBean.getLocationLatitude(), mapLocationBean.getLocationLongitude());
						setCompanyToWeb(mapLocationBean);
					}else{
						companyAddress.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
		}
	}


	public void onClick(View v) {
		switch (v.getId()){
			//语音输入
			case R.id.rl_voice:
			case R.id.btn_voice:
				CommUtils.hideInput(ChoseLocationActivity.this);
				// A dialog that is already showing is kept. Otherwise a new VoiceDialog receives
				// the search box, and a freshly inflated layout view is passed to showAtLocation
				// to center it.
				if(voiceDialog!=null && voiceDialog.isShowing()){
					return;
				}
				voiceDialog = new VoiceDialog(this,mSearchBox,mApp,"天鹅湖万达");
				View view = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
				voiceDialog.showAtLocation(view, Gravity.CENTER,0,0);
				break;
			// 确定搜索
			case R.id.btn_ok:
				searchLocation();
				break;
			case R.id.ll_map:
				Intent intent1 = new Intent(this,TapPointOnMapActivity.class);
				startActivityForResult(intent1, REQUEST_CODE);
				break;
			case R.id.ll_collect:
				// When logged out, login opens with plain startActivity, so no result comes back
				// here and the user has to tap the entry again afterwards.
				if(mApp.isLogin()){
					Intent intent = new Intent(this,MapCollectoLocationActivity.class);
					startActivityForResult(intent, COLLECTLOCATION_REQUEST_CODE);
				}else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("activity","MapCollectoLocationActivity");
					startActivity(intent);
				}
				break;
			case R.id.rl_home_setting:
				// Stored home coordinates are returned only when a LatLng exists and the address
				// line is visible. A blank setting result hides the line, which blocks this path
				// even if homeLatLng was set earlier.
				if(homeLatLng == null || homeAddress.getVisibility() == View.GONE){
					BaseToast.showToastNotRepeat(this,"请设置家庭地址",2000);
				}else{
					Intent intent = new Intent();
				intent.putExtra("latitude",homeLatLng.latitude);
				intent.putExtra("longitude",homeLatLng.longitude);
				intent.putExtra("address",homeAddress.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
				}
				break;
			case R.id.ll_home_setting:
				if(mApp.isLogin()){
					Intent intent = new Intent(this,SettingHomeOrCompanyActivity.class);
					startActivityForResult(intent, HOMESETTING_REQUEST_CODE);
				}else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("activity","MapCollectoLocationActivity");
					startActivity(intent);
				}
				break;
			case R.id.rl_company_setting:
				// Same rule as the home row: requires both companyLatLng and a visible company
				// address line.
				if(companyLatLng == null || companyAddress.getVisibility()==View.GONE){
					BaseToast.showToastNotRepeat(this,"请设置公司地址",2000);
				}else {
					Intent intent = new Intent();
					intent.putExtra("latitude",companyLatLng.latitude);
					intent.putExtra("longitude",companyLatLng.longitude);
					intent.putExtra("address", companyAddress.getText().toString().trim());
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.ll_company_setting:
				if(mApp.isLogin()){
					Intent intent = new Intent(this,SettingHomeOrCompanyActivity.class);
					startActivityForResult(intent, COMPANYSETTING_REQUEST_CODE);
				}else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("activity","MapCollectoLocationActivity");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: mApp must exist before initData reads the cached location, the DAO
		// before initListView, and mHandler before initHomeAndCompany hands it to VolleyUtils.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_location);
		// 获得application
		mApp = (SZApplication) getApplication();
		//创建Dao
		mapLocationHistoryDao = new MapLocationHistoryDao(this);

		mHandler = new Handler(this);//实例化一个消息处理器

		initData();
		initAction();
		initListView();
		initHomeAndCompany();
	}

	@Override
	protected void onDestroy() {
		// Releases the suggestion search created in initData before the base teardown.
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result brings back the history content. Otherwise infos and the adapter get the
		// same list, so row clicks line up with what is shown.
		if (res.getAllSuggestions() == null) {
			mLvSuggestion.setVisibility(View.GONE);
			mContent.setVisibility(View.VISIBLE);
		} else {
			infos = res.getAllSuggestions();
			mContent.setVisibility(View.GONE);
			mLvSuggestion.setVisibility(View.VISIBLE);
			mSuggestionAdapter.setData(res.getAllSuggestions());

		}
	}

	/**
	 * 界面中历史记录的展示
	 */
	private void initListView(){
		// Reloads saved history and inserts the head placeholder. With at least one saved entry a
		// trailing clear placeholder is added, so the list is either [head] or [head, entries...,
		// clear]; both branches build the same adapter.
		mapLocationBeanList = mapLocationHistoryDao.getMapLocationBeanRecorderList();
		MapLocationBean mapLocationBean1 = new MapLocationBean();
		mapLocationBeanList.add(LOCATIONICON,mapLocationBean1);
		if(mapLocationBeanList.size() > 1) {
			MapLocationBean mapLocationBean2 = new MapLocationBean();
			mapLocationBeanList.add(mapLocationBean2);

			mapLocationHistoryListViewAdapter = new MapLocationHistoryListViewAdapter(this, mapLocationBeanList,true);
			locationHistoryListView.setAdapter(mapLocationHistoryListViewAdapter);
		}else{
			mapLocationHistoryListViewAdapter = new MapLocationHistoryListViewAdapter(this, mapLocationBeanList,true);
			locationHistoryListView.setAdapter(mapLocationHistoryListViewAdapter);
		}
		locationHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 returns the cached coordinates labelled as the user's position. The
				// last position clears the database and the list back to the lone head; when only
				// the head exists, position 0 is caught first. Other rows are history picks.
				if (position == LOCATIONICON){
					mLatLng = new  LatLng(mLocation.getLatitude(),mLocation.getLongitude());
					Intent intent = new Intent();
					intent.putExtra("latitude",mLatLng.latitude);
					intent.putExtra("longitude",mLatLng.longitude);
					intent.putExtra("address", "我的位置");
					setResult(RESULT_OK, intent);
					finish();
				}else if(position == mapLocationBeanList.size() -1){
					mapLocationHistoryDao.deleteAllMapLocationHistory();
					mapLocationBeanList.clear();
					mapLocationBeanList.add(LOCATIONICON, new MapLocationBean());
					mapLocationHistoryListViewAdapter.notifyDataSetChanged();
				}else {
					MapLocationBean tempMapLocationBean = mapLocationBeanList.get(position);
					// Recording the pick moves it to the top of the saved history before the
					// result is returned; keyword-only entries get preImageId 1 from
					// searchLocation.
					updateListView(tempMapLocationBean);
				Intent intent = new Intent();
				intent.putExtra("address", tempMapLocationBean.getLocationAddress());
				//只含有地址是保存的地址，此时没有用于导航的经纬度，是根据关键字搜索的结果
					if(tempMapLocationBean.getPreImageId() == 0) {
					intent.putExtra("latitude", tempMapLocationBean.getLocationLatitude());
					intent.putExtra("longitude", tempMapLocationBean.getLocationLongitude());
					}
				setResult(RESULT_OK, intent);
				finish();
				}
			}
		});
	}
	/**
	 * 新的节点放到集合第二的位置，即去除历史记录中是否有相同的节点
	 */
	final void updateListView(MapLocationBean tempMapLocationBean) {
		// Expects the list in display form, with the head at index 0. If only the head exists, a
		// tail placeholder is added so saveHistoryLocation's removal of the last element drops a
		// placeholder rather than a real entry. The first entry with an equal address is removed,
		// then the new one goes to index 1. For example, [head, A, B, clear] plus B becomes [head,
		// B, A, clear] and saves B as id 0 and A as id 1.
		if(mapLocationBeanList == null) {
			mapLocationBeanList = new ArrayList<>();
		}
			if(mapLocationBeanList.size()==1){
				MapLocationBean mapLocationBean2 = new MapLocationBean();
				mapLocationBeanList.add(mapLocationBean2);
			}
			for(int i=0; i<mapLocationBeanList.size(); i++) {
				if (StringUtils.isEquals(mapLocationBeanList.get(i).getLocationAddress(), tempMapLocationBean.getLocationAddress())) {
					mapLocationBeanList.remove(i);
					break;
				}
			}

			mapLocationBeanList.add(1,tempMapLocationBean);

		saveHistoryLocation();

	}
	/**
	 * Strips the head and tail placeholders from this same list, then replaces the whole table
	 * with at most 20 entries, giving ids from 0 upward in recency order. Every caller finishes
	 * right afterwards, and onResume rebuilds the display form through initListView.
	 */
	private void saveHistoryLocation(){
		if(mapLocationBeanList == null || mapLocationBeanList.size() == 0){
			return;
		}
        //最后一个是“清空历史记录”
		mapLocationBeanList.remove(0);
		mapLocationBeanList.remove(mapLocationBeanList.size()-1);
		mapLocationHistoryDao.deleteAllMapLocationHistory();
		for(int i=0; i<LOCATIONHISTORYCOUNT && i<mapLocationBeanList.size(); i++) {
			mapLocationBeanList.get(i).setId((long)i);
			mapLocationHistoryDao.saveMapLocationBeanRecord(mapLocationBeanList.get(i));
		}

	}
	/**
	 * 搜索
	 */
final void searchLocation(){
	Intent intent = new Intent();
	// The trimmed box text is always returned as "address". Coordinates are added only when a
	// suggestion set mLatLng, and the history entry is flagged 0 with coordinates or 1 without
	// them.
	keyWords = mSearchBox.getText().toString().trim();
	intent.putExtra("address", keyWords);
	MapLocationBean mapLocationBean = new MapLocationBean();
	mapLocationBean.setLocationAddress(keyWords);
	if(mLatLng == null) {
		mapLocationBean.setPreImageId(1);
		updateListView(mapLocationBean);
	} else {
		intent.putExtra("latitude", mLatLng.latitude);
		intent.putExtra("longitude",mLatLng.longitude);
		mapLocationBean.setPreImageId(0);
		mapLocationBean.setLocationLatitude(mLatLng.latitude);
		mapLocationBean.setLocationLongitude(mLatLng.longitude);
		updateListView(mapLocationBean);
	}
	setResult(RESULT_OK, intent);
	finish();
}
	/**
	 *家数据的保存更新操作
	 */
	private void setHomeToWeb(MapLocationBean mapLocationBean){
		// Sends the place as type "1" inside a "placeParams" JSON string, wrapped and encrypted
		// like initHomeAndCompany. The id from the earlier fetch is included only when known. The
		// reply is handled as ADDING_HOME.
		String userId = mApp.getString("userId","");
		Map<String,String> homeMap = new HashMap<>();
		homeMap.put("userId",userId);
		homeMap.put("address",mapLocationBean.getLocationAddress());
		homeMap.put("name",mapLocationBean.getLocationName());
		homeMap.put("latitude",String.valueOf(mapLocationBean.getLocationLatitude()));
		homeMap.put("longitude",String.valueOf(mapLocationBean.getLocationLongitude()));
		homeMap.put("type","1");
		if(StringUtils.isNotBlank(homeOnWebId)) {
			homeMap.put("id",homeOnWebId);

		}
		Map<String,String> oriFirstMap = new HashMap<>();
		oriFirstMap.put("placeParams",new Gson().toJson(homeMap));
		RequestData oriRequestData = CommUtils.sendRequestData("e93dbf695b8c4783b8646883766d5c6c",CommUtils.changeJson(oriFirstMap));
		String oriData = new Gson().toJson(oriRequestData);
		EncryptionVO temp = EncryptionService.encrypt(oriData,this);
		Map<String,String> params = new HashMap<>();
		params.put("k",temp.getKey());
		params.put("d",temp.getData());
		VolleyUtils eb = new VolleyUtils(this,"",params,mHandler,ADDING_HOME, SysCode.REQUEST_POST,false,"");
		eb.sendRequest();
	}

	/**
	 *公司数据的保存更新操作
	 */
	private void setCompanyToWeb(MapLocationBean mapLocationBean){
		// Same as setHomeToWeb but with type "2", companyOnWebId, and the reply handled as
		// ADDING_COMPANY.
		String userId = mApp.getString("userId","");
		Map<String,String> companyMap = new HashMap<>();
		companyMap.put("userId",userId);
		companyMap.put("address", mapLocationBean.getLocationAddress());
		companyMap.put("name",mapLocationBean.getLocationName());
		companyMap.put("latitude",String.valueOf(mapLocationBean.getLocationLatitude()));
		companyMap.put("longitude",String.valueOf(mapLocationBean.getLocationLongitude()));
		companyMap.put("type","2");
		if(StringUtils.isNotBlank(companyOnWebId)) {
			companyMap.put("id",companyOnWebId);
		}
		Map<String,String> oriFirstMap = new HashMap<>();
		oriFirstMap.put("placeParams",new Gson().toJson(companyMap));
		RequestData oriRequestData = CommUtils.sendRequestData("e93dbf695b8c4783b8646883766d5c6c",CommUtils.changeJson(oriFirstMap));
		String oriData = new Gson().toJson(oriRequestData);
		EncryptionVO temp = EncryptionService.encrypt(oriData,this);
		Map<String,String> params = new HashMap<>();
		params.put("k",temp.getKey());
		params.put("d",temp.getData());
		VolleyUtils eb = new VolleyUtils(this,"",params,mHandler,ADDING_COMPANY, SysCode.REQUEST_POST,false,"");
		eb.sendRequest();
	}

	@Override
	protected void onResume() {
		// Android calls onResume right after onCreate, so on first display the home/company fetch
		// and the history load each run twice. Returning from login or a sub-screen refreshes
		// both.
		super.onResume();
		initHomeAndCompany();
		initListView();
	}
}
