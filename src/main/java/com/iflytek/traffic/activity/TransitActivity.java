/*
 * Collects a start and an end for a transit route and fills in any missing coordinates by
 * geocoding. It then records the pair in a capped history table and opens the route result screen.
 * mStartLatLng and mEndLatLng are the shared state: picker results set them, and typing in the end
 * box clears the end one. Each geocode result fills one missing point and calls searchRoute again
 * until both are set. History is read from the database in id order into mapPathBeanList, which
 * ends with an empty bean for the clear-history row whenever it holds records.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.adapter.MapPathHistoryListViewAdapter;
import com.iflytek.traffic.customview.VoiceDialog;
import com.iflytek.traffic.domain.MapPathBean;
import com.iflytek.traffic.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智慧出行：选起点和终点查公交换乘路线，路线历史记录，公交线路查询
 */
public class TransitActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	@ViewInject(id = R.id.tv_start_location, listenerName = "onClick", methodName = "onClick")
	private TextView mStartLocation;
	@ViewInject(id = R.id.edt_end_location, listenerName = "onClick", methodName = "onClick")
	private EditText mEndLocation;
	@ViewInject(id = R.id.btn_voice, listenerName = "onClick", methodName = "onClick")
	private Button mBtnVoice;
	@ViewInject(id = R.id.btn_search, listenerName = "onClick", methodName = "onClick")
	private Button mBtnSearch;
	@ViewInject(id = R.id.ll_bus_search, listenerName = "onClick", methodName = "onClick")
	private LinearLayout mBusSearch;
	@ViewInject(id = R.id.lv_path_history)
	private ListView mPathHistoryListView;

	/**
	 * Request codes for the start picker, the end picker and the bus-line search; bus-line results
	 * fill the end point.
	 */
	private static final int START_REQUEST_CODE = 1001;
	private static final int END_REQUEST_CODE = 1002;
	private static final int BUS_REQUEST_CODE = 1003;
	/** 最多路线记录数 */
	private static final int PATHHISTORYCOUNT = 20;
	/**
	 * Table name for the raw delete statements. It has to be the table MapPathBean is stored in,
	 * or clearing history removes nothing.
	 */
	private static final String PATHTABLENAME = "TRAFFIC_MAP_PATH";

	private SZApplication mApp;
	private BDLocation mLocation;
	private GeoCoder mGeoCoder;
	private VoiceDialog voiceDialog;
	/** 起点和终点的坐标，只有地址时为 null，查询前按地址解析 */
	private LatLng mStartLatLng;
	private LatLng mEndLatLng;

	private DbHelper db;
	List<MapPathBean> mapPathBeanList = new ArrayList<MapPathBean>();
	MapPathHistoryListViewAdapter mapPathHistoryListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit);
		mApp = (SZApplication) getApplication();
		db = mApp.db;
		// Creates the history table if it is absent, before any query or save touches it.
		db.checkOrCreateTable(MapPathBean.class);
		mLocation = mApp.getBdLocation(false);
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		// 起点默认是我的位置
		if (mLocation != null) {
			// Without a stored location the start stays null and is geocoded from the typed
			// address at search time.
			mStartLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
		}
		// 手输或语音输入的终点只有地址
		mEndLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears the end coordinates, including setText from a picker or a
				// history row. That is why onActivityResult and the history handler assign
				// mEndLatLng after calling setText.
				mEndLatLng = null;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		initListView();
	}

	@Override
	protected void onDestroy() {
		mGeoCoder.destroy();
		super.onDestroy();
	}

	/**
	 * 路线历史记录，最后一项是“清空历史记录”
	 */
	private void initListView() {
		// Saves renumber ids from 0 with the newest route first, so ascending id order lists the
		// newest routes at the top.
		mapPathBeanList = db.queryList(MapPathBean.class, "1=1 order by id asc");
		if (mapPathBeanList.size() > 0) {
			// Placeholder for the trailing clear-history row. The adapter is given this same list
			// object.
			mapPathBeanList.add(new MapPathBean());
		}
		mapPathHistoryListViewAdapter = new MapPathHistoryListViewAdapter(this, mapPathBeanList);
		mPathHistoryListView.setAdapter(mapPathHistoryListViewAdapter);
		mPathHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last position is the clear row. Clearing empties both the table and the list
				// the adapter shows.
				if (position == mapPathBeanList.size() - 1) {
					db.getDb().execSQL("delete from " + PATHTABLENAME);
					mapPathBeanList.clear();
					mapPathHistoryListViewAdapter.notifyDataSetChanged();
				} else {
					MapPathBean bean = mapPathBeanList.get(position);
					mStartLocation.setText(bean.getStartLocation());
					mStartLatLng = new LatLng(bean.getStartLatitude(), bean.getStartLongitude());
					mEndLocation.setText(bean.getEndLocation());
					mEndLatLng = new LatLng(bean.getEndLatitude(), bean.getEndLongitude());
					searchRoute();
				}
			}
		});
	}

	/**
	 * 新的路线放到最前，去掉相同的旧记录，保存
	 */
	private void saveHistoryPath(MapPathBean bean) {
		// Drops the trailing placeholder first. The isEmpty guard is needed because an empty
		// history has no placeholder.
		if (!mapPathBeanList.isEmpty()) {
			mapPathBeanList.remove(mapPathBeanList.size() - 1);
		}
		// Only the first entry whose start and end text match is removed; coordinates are not
		// compared.
		for (int i = 0; i < mapPathBeanList.size(); i++) {
			if (StringUtils.isEquals(mapPathBeanList.get(i).getStartLocation(), bean.getStartLocation())
					&& StringUtils.isEquals(mapPathBeanList.get(i).getEndLocation(), bean.getEndLocation())) {
				mapPathBeanList.remove(i);
				break;
			}
		}
		mapPathBeanList.add(0, bean);
		// The whole table is rewritten: all rows are deleted, then at most PATHHISTORYCOUNT
		// entries are saved with ids 0, 1, 2 and so on in list order. Example: 20 stored routes
		// plus a new one give 21 entries, and the oldest, at index 20, is not saved.
		db.getDb().execSQL("delete from " + PATHTABLENAME);
		for (int i = 0; i < PATHHISTORYCOUNT && i < mapPathBeanList.size(); i++) {
			mapPathBeanList.get(i).setId((long) i);
			db.save(mapPathBeanList.get(i));
		}
		// Reloads from the database, which restores the placeholder and builds a new adapter.
		initListView();
	}

	/**
	 * 查询路线：只有地址的起点或终点先解析出坐标
	 */
	final void searchRoute() {
		String start = mStartLocation.getText().toString().trim();
		String end = mEndLocation.getText().toString().trim();
		// Both boxes need text. The strings are trimmed, so input that is only whitespace counts
		// as blank.
		if (StringUtils.isBlank(start) || StringUtils.isBlank(end)) {
			BaseToast.showToastNotRepeat(this, R.string.please_select_location, 2000);
			return;
		}
		String city = mLocation != null ? mLocation.getCity() : "";
		// Geocodes one missing point per pass and returns; onGetGeoCodeResult fills that point and
		// calls back in here. The start is always resolved before the end, and that order is what
		// lets the callback tell which point a result belongs to.
		if (mStartLatLng == null) {
			mGeoCoder.geocode(new GeoCodeOption().city(city).address(start));
			return;
		}
		if (mEndLatLng == null) {
			mGeoCoder.geocode(new GeoCodeOption().city(city).address(end));
			return;
		}
		MapPathBean bean = new MapPathBean();
		bean.setStartLocation(start);
		bean.setStartLatitude(mStartLatLng.latitude);
		bean.setStartLongitude(mStartLatLng.longitude);
		bean.setEndLocation(end);
		bean.setEndLatitude(mEndLatLng.latitude);
		bean.setEndLongitude(mEndLatLng.longitude);
		// Saved only once both coordinates are known, so any history entry can be replayed without
		// geocoding.
		saveHistoryPath(bean);
		Intent intent = new Intent(this, TransitRouteResultActivity.class);
		intent.putExtra("MapPathBean", bean);
		startActivity(intent);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed lookup stops the chain. The unresolved point stays null and is retried on the
		// next search.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			BaseToast.showToastNotRepeat(this, R.string.search_no_result, 2000);
			return;
		}
		// A null start means this result answers the start lookup, matching the order in which
		// searchRoute issues lookups.
		if (mStartLatLng == null) {
			mStartLatLng = result.getLocation();
		} else {
			mEndLatLng = result.getLocation();
		}
		searchRoute();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the current text and coordinates as they are.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String address = data.getStringExtra("address");
		// When a picker returns only an address with no latitude, the point becomes null and is
		// geocoded at search time.
		LatLng latLng = data.hasExtra("latitude")
				? new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)) : null;
		switch (requestCode) {
			case START_REQUEST_CODE:
				mStartLocation.setText(address);
				mStartLatLng = latLng;
				break;
			case END_REQUEST_CODE:
			case BUS_REQUEST_CODE:
				mEndLocation.setText(address);
				mEndLatLng = latLng;
				break;
			default:
				break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_start_location:
				Intent start = new Intent(this, ChoseLocationActivity.class);
				start.putExtra("REQUEST_CODE", START_REQUEST_CODE);
				startActivityForResult(start, START_REQUEST_CODE);
				break;
			case R.id.edt_end_location:
				Intent end = new Intent(this, ChoseLocationActivity.class);
				end.putExtra("REQUEST_CODE", END_REQUEST_CODE);
				startActivityForResult(end, END_REQUEST_CODE);
				break;
			// 语音输入终点
			case R.id.btn_voice:
				CommUtils.hideInput(this);
				// A new dialog is created only when none is showing, and the end box is handed to
				// it.
				if (voiceDialog == null || !voiceDialog.isShowing()) {
					voiceDialog = new VoiceDialog(this, mEndLocation, mApp, "天鹅湖万达");
					// The inflated layout serves only as the anchor view for showAtLocation.
					View rootview = LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
					voiceDialog.showAtLocation(rootview, Gravity.CENTER, 0, 0);
				}
				break;
			case R.id.btn_search:
				searchRoute();
				break;
			case R.id.ll_bus_search:
				// Bus-line results are handled together with END_REQUEST_CODE in onActivityResult
				// and fill the end point.
				startActivityForResult(new Intent(this, TransitSearchActivity.class), BUS_REQUEST_CODE);
				break;
			default:
				break;
		}
	}
}
