/*
 * Walks the user through picking an area, then a street, then a community, each from a grid filled
 * by an encrypted POST request. Replies come back on one Handler, and handleMessage routes them by
 * message code: 4097 for regions, 12294 for communities, 12295 for a follow request. The shared
 * flag decides whether a region reply fills the county list or the town list. The breadcrumb rows
 * let the user step back using lists already cached. Intent extras decide the outcome of a
 * community tap: store it in the application, follow it on the server, or return the area, street
 * and community to the caller.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.ChooseRegionGridViewAdapter;
import com.iflytek.smartzone.adapter.ChooseZoneGridViewAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.Region;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseZoneActivity extends BaseActivity implements Handler.Callback {
	@ViewInject(id = R.id.choose_zone_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;

	@ViewInject(id = R.id.choose_zone_search, listenerName = "onClick", methodName = "onClick")
	private LinearLayout mSearchZone;

	@ViewInject(id = R.id.choose_gridview)
	private GridView gridView;

	@ViewInject(id = R.id.choose_zone_gridview)
	private GridView choose_zone_gridview;

	@ViewInject(id = R.id.choose_area, listenerName = "onClick", methodName = "onClick")
	RelativeLayout choose_area;

	@ViewInject(id = R.id.choose_street, listenerName = "onClick", methodName = "onClick")
	RelativeLayout choose_street;

	@ViewInject(id = R.id.choose_zone, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout choose_zone;

	@ViewInject(id = R.id.tv_area)
	TextView tv_area;
	@ViewInject(id = R.id.tv_street)
	TextView tv_street;

	@ViewInject(id = R.id.tv_zoom)
	private TextView tv_zoom;

	// 头部标题
	@ViewInject(id = R.id.tv_title)
	private TextView tvTitle;

	// 是否是地区
	boolean flag = true;

	/**
	 * Kept only for the cancel check in handleMessage and for dismiss in onDestroy; each request
	 * is sent through its own new VolleyUtil.
	 */
	private VolleyUtil mVolleyUtil;

	private Handler handler;

	/**
	 * Filled by a 4097 reply while flag is true, and reused without a new request when the area
	 * breadcrumb is tapped.
	 */
	List<Region> mCounty;

	/**
	 * Filled by a 4097 reply while flag is false, and reused by the street breadcrumb.
	 */
	List<Region> mTown;

	List<ZoneNameBean> zoneList;

	SZApplication application;

	/**
	 * Set when a county is tapped; its getDm3 value is later sent as the areacode of a follow
	 * request.
	 */
	Region mArea;

	Region mStreet;

	ChooseRegionGridViewAdapter regionAdapter;

	ChooseZoneGridViewAdapter zoneAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_zone);
		application = (SZApplication) getApplication();
		// The activity is its own callback, so every request's reply arrives in handleMessage; it
		// must exist before any VolleyUtil is built with it.
		handler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, handler);
		initView();
		// Runs with flag true, so the reply is stored in mCounty and the title reads as the area
		// step.
		initCounty(flag, "");
		initAction();
	}

	private void initView() {
		// The breadcrumb rows stay hidden until a level has been picked.
		choose_area.setVisibility(View.GONE);
		choose_street.setVisibility(View.GONE);
		choose_zone.setVisibility(View.GONE);
	}

	private void initAction() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
				// True means the grid is showing counties. A county tap moves to the street level,
				// and a town tap loads communities.
				if (flag) {
					// Cleared before the request so the title switches to the street text and the
					// 4097 reply is stored in mTown. For example, tapping position 2 shows that
					// county's getDmmc3 and asks for towns under its getDm.
					flag = false;
					choose_area.setVisibility(View.VISIBLE);
					tv_area.setText(mCounty.get(position).getDmmc3());
					mArea = mCounty.get(position);
					initCounty(flag, mCounty.get(position).getDm());
				} else {
					choose_street.setVisibility(View.VISIBLE);
					mStreet = mTown.get(position);
					tv_street.setText(mStreet.getDmmc4());
					initCommunity(mStreet.getDm());
				}
			}
		});

		choose_zone_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long row) {

				// With no extras, homefragment is false and salect_or_save defaults to true, so a
				// tap sends a follow request. From the home fragment, the choice is saved as
				// community_name and community_code in the application and the screen closes.
				if (getIntent().getBooleanExtra("homefragment", false)) {
					application.setString("community_name", zoneList.get(position).getMc());
					application.setString("community_code", zoneList.get(position).getDm());
					finish();
				} else if (getIntent().getBooleanExtra("salect_or_save", true)) {
					ZoneNameBean item = zoneList.get(position);
					addCommunity(item.getId(),mArea.getDm3());
				} else {
					// With salect_or_save false, the picks travel back to the caller as a
					// RESULT_OK intent.
					Intent intent = new Intent();
					intent.putExtra("area", mArea);
					intent.putExtra("street", mStreet);
					intent.putExtra("zone", zoneList.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	final void initCommunity(String jddm) {
		tvTitle.setText(getResources().getString(R.string.txt_zone));
		Map<String, String> body = new HashMap<String, String>();
		body.put("jddm", jddm);
		// include_attention defaults to true and then sends the stored userId. The home-fragment
		// search path passes false, which sends an empty userId.
		if (getIntent().getBooleanExtra("include_attention", true)) {
			body.put("userId", application.getString("userId", ""));
		} else {
			body.put("userId", "");
		}
		RequestData params = CommUtil.sendRequestData("1cd142f43fa1417d8cb9815a32567e48", CommUtil.changeJson(body),
				getApplicationContext());

		Map<String, String> msg = new HashMap<String, String>();

		// The request is serialized to JSON and encrypted. Its key and data are posted as fields k
		// and d, and the reply is delivered to the handler under code 12294.
		EncryptionVO result = EncryptionService.encrypt(new Gson().toJson(params), getApplicationContext());
		msg.put("k", result.getKey());
		msg.put("d", result.getData());
		new VolleyUtil(this, "", msg, handler, 12294, Request.Method.POST, true, "加载社区")
				.sendRequest();

	}

	@SuppressWarnings("unchecked")
	final void initCounty(boolean isArea, String dm2) {
		if (isArea) {
			tvTitle.setText(getResources().getString(R.string.txt_area));
		} else {
			tvTitle.setText(getResources().getString(R.string.txt_street));
		}
		Map<String, String> body = new HashMap<String, String>();
		body.put("sjdm", dm2);
		RequestData params = CommUtil.sendRequestData("54edd727889a4cf2bf04487d07c60803", CommUtil.changeJson(body),
				getApplicationContext());

		Map<String, String> msg = new HashMap<String, String>();

		EncryptionVO result = EncryptionService.encrypt(new Gson().toJson(params), getApplicationContext());
		msg.put("k", result.getKey());
		msg.put("d", result.getData());
		new VolleyUtil(this, "", msg, handler, 4097, Request.Method.POST, true, "加载地区")
				.sendRequest();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message whose code matches the utility's cancel marker is dropped once. The marker is
		// reset to -1 so later messages with that code are handled.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		// 加载地区
		case 4097:
			if (result.isFlag()) {
				// Reads flag at reply time, so the list the reply fills depends on the level the
				// user was on when it arrived.
				if (flag) {
					mCounty = new Gson().fromJson(result.getData(), new TypeToken<List<Region>>() {
					}.getType());
					regionAdapter = new ChooseRegionGridViewAdapter(ChooseZoneActivity.this, mCounty,
							R.layout.item_choose_zone_gridview, flag);
				} else {
					mTown = new Gson().fromJson(result.getData(), new TypeToken<List<Region>>() {
					}.getType());
					regionAdapter = new ChooseRegionGridViewAdapter(ChooseZoneActivity.this, mTown,
							R.layout.item_choose_zone_gridview, flag);
				}
				gridView.setAdapter(regionAdapter);
			} else {
				BaseToast.showToastNotRepeat(ChooseZoneActivity.this, "加载地区失败", 2000);
			}
			break;
		// 加载小区
		case 12294:
			if (result.isFlag()) {
				zoneList = new Gson().fromJson(result.getData(), new TypeToken<List<ZoneNameBean>>() {
				}.getType());
				// Swaps the region grid for the community grid. The breadcrumb handlers swap them
				// back.
				gridView.setVisibility(View.GONE);
				choose_zone_gridview.setVisibility(View.VISIBLE);
				zoneAdapter = new ChooseZoneGridViewAdapter(ChooseZoneActivity.this, zoneList,
						R.layout.item_choose_zone_gridview);
				choose_zone_gridview.setAdapter(zoneAdapter);
			} else {
				BaseToast.showToastNotRepeat(ChooseZoneActivity.this, "加载社区失败", 2000);
			}
			break;
		// 关注社区
		case 12295:
			if (result.isFlag()) {
				BaseToast.showToastNotRepeat(ChooseZoneActivity.this, "关注社区成功", 2000);
				finish();
			} else {
				BaseToast.showToastNotRepeat(ChooseZoneActivity.this, "关注社区失败", 2000);
			}
			break;
		default:
			break;
		}
		return false;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_zone_back:
			finish();
			break;
		case R.id.choose_area:
			// Steps back to the county level with the cached mCounty and no network call. The
			// later breadcrumbs are hidden because their picks no longer apply.
			if (gridView.getVisibility() == View.GONE) {
				gridView.setVisibility(View.VISIBLE);
			}
			if (choose_zone_gridview.getVisibility() == View.VISIBLE) {
				choose_zone_gridview.setVisibility(View.GONE);
			}

			tvTitle.setText(getResources().getString(R.string.txt_area));
			choose_area.setVisibility(View.GONE);
			choose_street.setVisibility(View.GONE);
			choose_zone.setVisibility(View.GONE);
			flag = true;
			regionAdapter = new ChooseRegionGridViewAdapter(ChooseZoneActivity.this, mCounty,
					R.layout.item_choose_zone_gridview, flag);
			gridView.setAdapter(regionAdapter);
			break;
		case R.id.choose_street:
			if (gridView.getVisibility() == View.GONE) {
				gridView.setVisibility(View.VISIBLE);
			}
			if (choose_zone_gridview.getVisibility() == View.VISIBLE) {
				choose_zone_gridview.setVisibility(View.GONE);
			}
			// Keeps the area breadcrumb visible and redisplays the cached mTown for the current
			// area.
			choose_street.setVisibility(View.GONE);
			choose_zone.setVisibility(View.GONE);
			tvTitle.setText(getResources().getString(R.string.txt_street));
			flag = false;
			regionAdapter = new ChooseRegionGridViewAdapter(ChooseZoneActivity.this, mTown,
					R.layout.item_choose_zone_gridview, flag);
			gridView.setAdapter(regionAdapter);
			break;
		case R.id.choose_zone_search:
			Intent intent = new Intent(ChooseZoneActivity.this, SearchZoneActivity.class);
			// The search screen gets the same mode as this screen. Both non-default modes also
			// turn off include_attention there.
			if (getIntent().getBooleanExtra("homefragment", false)) {
				intent.putExtra("homefragment", true);
				intent.putExtra("include_attention", false);
				startActivityForResult(intent, 0x3011);
			} else {
				if (!getIntent().getBooleanExtra("salect_or_save", true)) {
					intent.putExtra("salect_or_save", false);
					intent.putExtra("include_attention", false);
					startActivityForResult(intent, 0x3011);
				} else {
					startActivityForResult(intent, 0x3011);
				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0x3011:
			// A successful pick on the search screen is passed straight on to this screen's caller
			// with the same data, and this screen closes too.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the utility created in onCreate before the activity is torn down.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 关注社区
	 */
	@SuppressWarnings("unchecked")
	final void addCommunity(String dm, String dm2) {
		// Sends the community id, the area code and the stored userId. A 12295 reply shows success
		// and closes the screen, or shows a failure toast and stays.
		tvTitle.setText(getResources().getString(R.string.txt_zone));
		Map<String, String> body = new HashMap<String, String>();
		body.put("communityId", dm);
		body.put("areacode", dm2);
		body.put("userId", application.getString("userId", ""));
		RequestData params = CommUtil.sendRequestData("22b2b4656968447f84deaf606d6b2be7", CommUtil.changeJson(body),
				getApplicationContext());
		Map<String, String> msg = new HashMap<String, String>();
		EncryptionVO result = EncryptionService.encrypt(new Gson().toJson(params), getApplicationContext());
		msg.put("k", result.getKey());
		msg.put("d", result.getData());
		new VolleyUtil(this, "", msg, handler, 12295, Request.Method.POST, true, "关注社区")
				.sendRequest();

	}
}
