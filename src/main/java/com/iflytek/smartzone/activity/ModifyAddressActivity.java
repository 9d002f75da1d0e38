/*
 * Lets the user change their home address: a community picked in ChooseZoneActivity, a free-text
 * detail line, and a map point chosen by dragging a Baidu map under a fixed center marker. The
 * address fields start from hard-coded defaults and are replaced by the stored Account in
 * initData, then by the picker result. mLatLngNode is the shared map-center state. Initial
 * positioning, reverse geocoding after each drag, and the POI search or forward geocode run after
 * a community pick all update it. OK sends an encrypted S4019 request through VolleyUtil, and on
 * success handleMessage copies the same fields into the local Account and returns it to the
 * caller.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.Region;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改地址Act
 * 
 */
public class ModifyAddressActivity extends BaseActivity implements Handler.Callback,
		OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
	/**
	 * Views with a listenerName route their clicks to onClick, which dispatches on the view id.
	 */
	@ViewInject(id = R.id.telephone_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.btn_ok, listenerName = "onClick", methodName = "onClick")
	private Button btnOk;
	@ViewInject(id = R.id.edt_address)
	private EditText edtAddress;
	@ViewInject(id = R.id.iv_del, listenerName = "onClick", methodName = "onClick")
	private ImageView ivDelete;
	@ViewInject(id = R.id.tv_community)
	private TextView tv_community;//小区
	@ViewInject(id = R.id.rl_community,listenerName = "onClick",methodName = "onClick")
	private RelativeLayout rl_community;
	/**
	 * Built with mHandler, so request results come back to this activity's handleMessage.
	 */
	private VolleyUtil mVolleyUtil;
	private Handler mHandler;
	// 定位信息
	private BDLocation mLocation;
	// 详细地址
	private String address;
	/**
	 * Serves two jobs: reverse geocoding of the map center after each drag, and forward geocoding
	 * of the community name when the POI search finds no usable point.
	 */
	private GeoCoder mSearch;
	// 地图中心点经纬度
	private LatLng mLatLngNode;
	
	// 默认百度地图
	@ViewInject(id = R.id.mv_mapview)
	private MapView mMapView;
	
	@ViewInject(id=R.id.mCenterIv)
	private ImageView mCenterIv;
	private BaiduMap mBaiduMap;
	/**
	 * Matched in onActivityResult to read the community picker's result.
	 */
	private static final int REQUEST_CODE_SELECT_COMMUNITY = 4369;
	
	private Account account;
	/**
	 * Defaults used in submitToWeb and the success handler unless initData or the picker replaces
	 * them; the ids, code and names are replaced as one group.
	 */
	private String communityId="73A41DEBF63A414887A46CB3A6B67AA1";//小区id
	private String communityCode="340111030001";//小区编码
	private String countyId="503715237C6841439326835618813DCD";//县id
	private String townId="73A41DEBF63A414887A46CB3A6B67CCC";//乡镇id
	private String communityMc="滨湖世纪社区";//小区名称
	private String countyMc="包河区";//县名称
	private String townMc="滨湖世纪社区";//乡镇名称
	private String detailAddress="徽州大道与紫云路交口东北侧";//详细地址
	/**
	 * positionX holds longitude and positionY latitude, so callers pass them to location(latitude,
	 * longitude) in swapped order.
	 */
	private double positionX=117.29431058870502;//经度
	private double positionY=31.74727848459027;//纬度
	private AccountDao accountDao;
	private SZApplication application;
	/**
	 * Filled only by the second result shape of the community picker.
	 */
	private Region mArea;
	private Region mStreet;
	/**
	 * Read from the "score_flag" extra; when non-empty its value is added to the success toast.
	 */
	private String scoreFlag;// 积分参数
	private ZoneNameBean mZone;
	private ZoneNameBean mZone1;
	/**
	 * mHandler must exist before VolleyUtil is built, and initData must run before initMap because
	 * initMap reads the coordinates initData loads. A missing network only triggers a toast; setup
	 * still continues.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_address);
		application = ((SZApplication) getApplication());
		mLocation = application.getBdLocation(false);
		accountDao=new AccountDao(this);
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		scoreFlag = getIntent().getStringExtra("score_flag");
		if (!isNetworConnected()) {
			BaseToast.showToastNotRepeat(ModifyAddressActivity.this, "网络未连接，请先连接网络！", 2000);
		}
		initData();
		initMap();
	}

	/**
	 * The account is found by the stored userId. Detail text and coordinates are taken only when
	 * the residence detail is not blank, and the region fields only when the residence community
	 * is not blank. So an account with a detail but no community shows the default community names
	 * beside its own detail. With no account the views stay unfilled, but the defaults are still
	 * what would be submitted.
	 */
	private void initData(){
		account=accountDao.getAccountByUserId(application.getString("userId",""));
		if(account!=null){
			if(StringUtils.isNotBlank(account.getResidenceDetail())){
				detailAddress=account.getResidenceDetail();
				positionX=account.getPositionX();
				positionY=account.getPositionY();
			}
			if(StringUtils.isNotBlank(account.getResidenceCommunity())){
				countyId=account.getResidenceCounty();
				townId=account.getResidenceTown();
				communityId=account.getResidenceCommunity();
				communityCode=account.getCommunityCode();
				countyMc=account.getCountryMc();
				townMc=account.getTownMc();
				communityMc=account.getCommunityMc();
			}
			// The three names are joined with no separator.
			tv_community.setText(countyMc+townMc+ communityMc);//获取小区名称+县乡镇
			edtAddress.setText(detailAddress);
			// Puts the cursor after the last character.
			edtAddress.setSelection(detailAddress.length());
		}
	}
	
	private void initMap() {
		mBaiduMap = mMapView.getMap();// 初始化Map
		mMapView.showZoomControls(false);// 去掉缩放按钮
		mPoiSearch = PoiSearch.newInstance();// 初始化Search
		mPoiSearch.setOnGetPoiSearchResultListener(this);// 初始化OnGetPoiSearchResultListener
		//无经纬度时，使用定位位置
		if(positionX!=0&&positionY!=0){
			// Uses the stored or default coordinates, passed latitude first.
			location(positionY,positionX);
		}else{
			// Taken when either coordinate is exactly 0; falls back to the location cached from
			// the application in onCreate.
			location(mLocation.getLatitude(), mLocation.getLongitude());
		}
		mSearch = GeoCoder.newInstance();// 地址解析的对象
		mSearch.setOnGetGeoCodeResultListener(this);// 初始化地址解析查询
		// 给地图加监听
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			public void onMapStatusChangeStart(MapStatus status) {

			}

			// Only the finish callback acts, so one reverse geocode runs per completed move rather
			// than per frame.
			public void onMapStatusChangeFinish(MapStatus status) {
				updateMapState(status);
			}

			public void onMapStatusChange(MapStatus status) {

			}

		});
	}
	/**
	 * Re-centers on whatever mLatLngNode already holds, at zoom level 17; used after POI or
	 * geocode results have set it.
	 */
	private void location() {
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
				mLatLngNode, 17);
		mBaiduMap.animateMapStatus(update);
	}

	/**
	 * Stores the new center before animating, so mLatLngNode holds a position even before any
	 * geocode result arrives.
	 */
	private void location(double latitude, double longitude) {
		mLatLngNode = new LatLng(latitude, longitude);
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
				mLatLngNode, 17);
		mBaiduMap.animateMapStatus(update);
	}

	/**
	 * Builds both JSON strings by hand. The ids and code are appended without escaping, while the
	 * typed detail goes through JSONObject.quote. The submitted coordinates come from mLatLngNode,
	 * the current map center, not from positionX or positionY. The request object is turned into
	 * JSON with Gson, encrypted, and sent as the "k" and "d" parameters.
	 */
	private void submitToWeb() {
		Map<String, String> parms = new HashMap<String, String>();
		// user json
		StringBuilder sb = new StringBuilder();
		// Produces {"id":"<userId>","loginName":"<loginName>"} from stored settings.
		sb.append("{\"id\":\"").append(application.getString("userId","")).append("\",\"loginName\":\"")
				.append(application.getString("loginName",""))
				.append("\"}");
		parms.put("userJson", sb.toString());
		// user detail json
		sb.setLength(0);
		sb.append("{\"RESIDENCE_COUNTY\":\"");
		sb.append(countyId).append("\",");
		sb.append("\"RESIDENCE_TOWN\":\"");
		sb.append(townId).append("\",");
		sb.append("\"RESIDENCE_COMMUNITY\":\"");
		sb.append(communityId).append("\",");
		// No opening quote here because JSONObject.quote adds the surrounding quotes itself.
		sb.append("\"RESIDENCE_DETAIL\":");
		// 用户输入需转义后再拼入JSON
		sb.append(JSONObject.quote(edtAddress.getText().toString().trim())).append(",");
		sb.append("\"POSITION_X\":\"");
		// Longitude and latitude are written as quoted strings, e.g.
		// "POSITION_X":"117.29431058870502".
		sb.append(mLatLngNode.longitude).append("\",");
		sb.append("\"POSITION_Y\":\"");
		sb.append(mLatLngNode.latitude).append("\",");
		sb.append("\"COMMUNITYCODE\":\"");
		sb.append(communityCode).append("\"}");
		parms.put("userDetailJson", sb.toString());
		parms.put("type", "1");
		// Wraps the parameter map in a request for service code S4019.
		RequestData req = CommUtil.sendRequestData("S4019",
				CommUtil.changeJson(parms), getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(req),
				getApplicationContext());
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		// The what value 4097 is the one handleMessage checks; the last argument is the progress
		// text shown while the request runs.
		mVolleyUtil.init("", params, 4097, Request.Method.POST,
				true, false, "修改住址中，请稍后...");
	}

	/**
	 * 地图状态变化结束后，播放锚点动画并反向解析中心点地址
	 * 
	 */
	final void updateMapState(MapStatus status) {
		// The reverse geocode result sets mLatLngNode and overwrites the typed detail address.
		anima();
		LatLng latlng = status.target;
		double latitude = latlng.latitude;
		double longitude = latlng.longitude;
		// 查询地址
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
				latitude, longitude)));
	}

	/**
	 * 地图锚点动画
	 * 
	 */
	void anima() {
		// Shifts the marker 25 pixels up over 200 ms; without fillAfter it returns to place when
		// the animation ends.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -25);
		animation.setDuration(200);
		mCenterIv.startAnimation(animation);
	}

	/**
	 * A message whose what equals VolleyUtil's cancel marker is dropped and the marker is reset to
	 * -1. Otherwise msg.obj is taken as a SoapResult, and only what 4097 is handled. Returning
	 * false leaves the message for any further handling.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {
			case 4097:
				if (result.isFlag()) {
					if(TextUtils.isEmpty(scoreFlag)){
						BaseToast.showToastNotRepeat(ModifyAddressActivity.this, "设置成功",
								2000);
					}else{
						BaseToast.showToastNotRepeat(ModifyAddressActivity.this,
								"设置成功,获得" + scoreFlag + "积分", 2000);
					}
					// Re-reads the account from storage so the update is made to the stored record
					// rather than the field loaded in initData.
					AccountDao accountDao=new AccountDao(this);
					Account account=accountDao.getAccountByUserId(application.getString("userId",""));
					if(account!=null){
						account.setCountryMc(countyMc);
						account.setTownMc(townMc);
						account.setCommunityMc(communityMc);
						account.setResidenceCounty(countyId);
						account.setResidenceTown(townId);
						account.setResidenceCommunity(communityId);
						account.setCommunityCode(communityCode);
						account.setResidenceDetail(edtAddress.getText().toString().trim());
						account.setPositionX(mLatLngNode.longitude);
						account.setPositionY(mLatLngNode.latitude);
						accountDao.saveOrUpdateAccount(account);
						// The new position and community are also kept as strings in application
						// settings.
						application.setString("positionX", String.valueOf(mLatLngNode.longitude));
						application.setString("positionY", String.valueOf(mLatLngNode.latitude));
						application.setString("community_code", communityCode);
						application.setString("community_name", communityMc);
					}
					Intent intent = new Intent();
					// Gson writes the literal "null" if no account was found.
					intent.putExtra("user_info", new Gson().toJson(account));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// The failure text depends on whether a network is connected when the response
					// arrives.
					if (isNetworConnected()) {
						BaseToast.showToastNotRepeat(ModifyAddressActivity.this,
								"修改住址失败", 2000);
					} else {
						BaseToast.showToastNotRepeat(ModifyAddressActivity.this,
								"网络未连接，请先连接网络！", 2000);
					}
				}
				break;
			}
		}
		return false;
	}

	public boolean isNetworConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code still reaches super.onActivityResult at the end.
		switch (requestCode) {
		case REQUEST_CODE_SELECT_COMMUNITY:
			if (RESULT_OK == resultCode) {
				// The picker returns one of two shapes: a single ZoneNameBean carrying the county
				// and town ids and names, or separate area, street and zone extras.
				mZone1 = (ZoneNameBean) data
						.getSerializableExtra("ZoneNameBean");
				if(mZone1!=null){
					countyId = mZone1.getId3();
					townId = mZone1.getId4();
					communityId = mZone1.getId();
					communityCode = mZone1.getDm();
					countyMc = mZone1.getMc3();
					townMc = mZone1.getMc4();
					communityMc = mZone1.getMc();

					tv_community.setText(countyMc + townMc + communityMc);// 获取小区名称
				}else{
					mArea = (Region) data.getSerializableExtra("area");
					mStreet = (Region) data.getSerializableExtra("street");
					mZone = (ZoneNameBean) data.getSerializableExtra("zone");
					townId = mStreet.getId();//乡镇ID
					countyId = mArea.getId();//县区ID
					communityId = mZone.getId();//小区ID
					communityCode = mZone.getDm();
					countyMc = mArea.getDmmc3();//县名称
					townMc = mStreet.getDmmc4();//乡镇街道名称
					communityMc = mZone.getMc();//小区名称

					tv_community.setText(countyMc+townMc+communityMc);//获取小区名称
				}
				// The POI search below asks for the first page of at most 20 matches for the
				// community name in the current city; the reply arrives in onGetPoiResult.
				Log.i("ModifyAddress", communityMc+mLocation.getCity());
				// 请求小区经纬度
				mPoiSearch
						.searchInCity((new PoiCitySearchOption())
								.city(mLocation.getCity())
								.keyword(communityMc)
								.pageCapacity(20).pageNum(0));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			submitToWeb();
			break;
		case R.id.telephone_back:
			finish();
			break;
		case R.id.iv_del:
			edtAddress.setText("");
			break;
		case R.id.rl_community:
			// 选择小区：区县、街道、社区，选中后带回
			Intent intent = new Intent(this, ChooseZoneActivity.class);
			// Passes false for the "salect_or_save" extra, with the key spelled as the picker
			// reads it.
			intent.putExtra("salect_or_save", false);
			startActivityForResult(intent, REQUEST_CODE_SELECT_COMMUNITY);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		 mMapView.onPause();
	}
	@Override
	protected void onDestroy() {
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		mPoiSearch.destroy();
		super.onDestroy();
		mMapView.onDestroy();
		mBaiduMap = null;
		// 释放地址解析对象
		mSearch.destroy();
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		if (geoCodeResult == null || geoCodeResult.error != ERRORNO.NO_ERROR) {
			Toast.makeText(ModifyAddressActivity.this, "未找到结果,手动设置详细地址",
					Toast.LENGTH_LONG).show();
		} else {
			mLatLngNode = geoCodeResult.getLocation();
			location();

		}
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != ERRORNO.NO_ERROR) {
			Toast.makeText(ModifyAddressActivity.this, "未找到结果",
					Toast.LENGTH_LONG).show();
		} else {
			mLatLngNode = reverseGeoCodeResult.getLocation();
			// 逆地理编码返回结果信息
			AddressComponent component = reverseGeoCodeResult.getAddressDetail();
			StringBuilder sb = new StringBuilder();
			sb.append(component.street).append(component.streetNumber);
			address = sb.toString();
			edtAddress.setText(address);
			edtAddress.setSelection(address.length());
		}
	
	}

	/*
	 * 搜索
	 */
	private PoiSearch mPoiSearch = null;
	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		if (poiDetailResult.error != ERRORNO.NO_ERROR) {
			BaseToast.showToastNotRepeat(ModifyAddressActivity.this, R.string.search_no_result, 2000);
		} else {
			BaseToast
					.showToastNotRepeat(
							ModifyAddressActivity.this,
							poiDetailResult.getName() + ": "
									+ poiDetailResult.getAddress(), 2000);
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == ERRORNO.RESULT_NOT_FOUND) {
			BaseToast.showToastNotRepeat(ModifyAddressActivity.this, R.string.search_no_result, 2000);
			mSearch.geocode((new GeoCodeOption()).address(communityMc).city(
					mLocation.getCity()));

			return;
		}
		if (result.error == ERRORNO.AMBIGUOUS_KEYWORD) {
			BaseToast.showToastNotRepeat(ModifyAddressActivity.this, R.string.ambiguous_keyword, 2000);
			mSearch.geocode((new GeoCodeOption()).address(communityMc).city(
					mLocation.getCity()));
		}
		if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			BaseToast.showToastNotRepeat(ModifyAddressActivity.this,
					R.string.ambiguous_roure_addr, 2000);
			mSearch.geocode((new GeoCodeOption()).address(communityMc).city(
					mLocation.getCity()));
		}

		if (result.error == ERRORNO.NO_ERROR) {
			// When the POI list has no usable first entry, it falls back to geocoding the
			// community name.
			if(result.getAllPoi()!=null&&result.getAllPoi().get(0)!=null){
				mLatLngNode = result.getAllPoi().get(0).location;
				location();
			}else{
				mSearch.geocode((new GeoCodeOption()).address(communityMc).city(
						mLocation.getCity()));
			}
		} 
	}
}
