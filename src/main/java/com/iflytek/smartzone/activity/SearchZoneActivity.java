/*
 * Lets the user find a community by name. initZones fetches the full list when the page is
 * created. Its 4097 reply fills allZones, and search filters that list into zoneList, the list the
 * adapter shows, on every edit of the box. Intent extras decide what a tap does: store the
 * community as the current one, follow it on the server (reply 12295), or return the chosen
 * ZoneNameBean to the caller.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.SearchCommunityAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名称搜索社区：与选择社区相同的三种用法（首页切换社区、关注社区、返回所选社区）
 */
public class SearchZoneActivity extends BaseActivity implements Handler.Callback {
	@ViewInject(id = R.id.search_zone_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;

	@ViewInject(id = R.id.et_search_zone)
	private EditText mSearchText;

	@ViewInject(id = R.id.lv_search_zone)
	private ListView mListView;

	/**
	 * Both replies, for loading the zones and for following one, arrive on this Handler and go to
	 * handleMessage.
	 */
	private Handler handler;

	private SZApplication application;

	/** 全部社区 */
	private List<ZoneNameBean> allZones = new ArrayList<ZoneNameBean>();

	/** 名称匹配的社区 */
	private List<ZoneNameBean> zoneList = new ArrayList<ZoneNameBean>();

	/**
	 * The adapter holds zoneList itself, so search changes that list in place instead of replacing
	 * it.
	 */
	private SearchCommunityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_zone);
		application = (SZApplication) getApplication();
		handler = new Handler(this);
		adapter = new SearchCommunityAdapter(this, zoneList, R.layout.item_search_community_listview);
		mListView.setAdapter(adapter);
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZoneNameBean zone = zoneList.get(position);
				// homefragment is checked first and takes priority. salect_or_save defaults to
				// true, so with neither extra set a tap follows the community.
				if (getIntent().getBooleanExtra("homefragment", false)) {
					// community_code is the value that SearchWorkActivity later sends as the area
					// code of its guide queries.
					application.setString("community_name", zone.getMc());
					application.setString("community_code", zone.getDm());
					setResult(RESULT_OK);
					finish();
				} else if (getIntent().getBooleanExtra("salect_or_save", true)) {
					// Following is sent by the zone id, and the page stays open until the 12295
					// reply arrives.
					addCommunity(zone.getId());
				} else {
					Intent intent = new Intent();
					// 住址页读 ZoneNameBean（含区县、街道）
					intent.putExtra("ZoneNameBean", zone);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		initZones();
	}

	/** 加载社区 */
	@SuppressWarnings("unchecked")
	final void initZones() {
		// The zone list is requested with an empty JSON body.
		RequestData params = CommUtil.sendRequestData("5fdc74dab6e64c71ae67765a18f27d8e",
				CommUtil.changeJson(new HashMap<String, String>()), getApplicationContext());
		Map<String, String> msg = new HashMap<String, String>();
		EncryptionVO result = EncryptionService.encrypt(new Gson().toJson(params), getApplicationContext());
		msg.put("k", result.getKey());
		msg.put("d", result.getData());
		// Each request creates its own VolleyUtil, which posts its reply to the shared handler
		// under the given code.
		new VolleyUtil(this, "", msg, handler, 4097, Request.Method.POST, true, "加载社区").sendRequest();
	}

	/** 名称包含输入文字的社区 */
	private void search() {
		String word = mSearchText.getText().toString().trim();
		zoneList.clear();
		// Empty or whitespace-only text leaves the list empty. Otherwise a zone matches when its
		// mc contains the text as a case-sensitive substring, and zones with a null mc are
		// skipped.
		if (word.length() > 0) {
			for (ZoneNameBean zone : allZones) {
				if (zone.getMc() != null && zone.getMc().contains(word)) {
					zoneList.add(zone);
				}
			}
		}
		// Always refreshed, so clearing the box also empties the shown list.
		adapter.notifyDataSetChanged();
	}

	/** 关注社区 */
	@SuppressWarnings("unchecked")
	final void addCommunity(String communityId) {
		Map<String, String> body = new HashMap<String, String>();
		body.put("communityId", communityId);
		// areacode is sent as an empty string; the user comes from the stored userId, with "" as
		// the default.
		body.put("areacode", "");
		body.put("userId", application.getString("userId", ""));
		RequestData params = CommUtil.sendRequestData("22b2b4656968447f84deaf606d6b2be7", CommUtil.changeJson(body),
				getApplicationContext());
		Map<String, String> msg = new HashMap<String, String>();
		EncryptionVO result = EncryptionService.encrypt(new Gson().toJson(params), getApplicationContext());
		msg.put("k", result.getKey());
		msg.put("d", result.getData());
		new VolleyUtil(this, "", msg, handler, 12295, Request.Method.POST, true, "关注社区").sendRequest();
	}

	@Override
	public boolean handleMessage(Message msg) {
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 4097:
			if (result.isFlag()) {
				// allZones is replaced as a whole, and search runs again so any text typed before
				// the list loaded is filtered at once.
				allZones = new Gson().fromJson(result.getData(), new TypeToken<List<ZoneNameBean>>() {
				}.getType());
				search();
			} else {
				BaseToast.showToastNotRepeat(this, "加载社区失败", 2000);
			}
			break;
		case 12295:
			if (result.isFlag()) {
				BaseToast.showToastNotRepeat(this, "关注社区成功", 2000);
				// RESULT_OK tells the caller that a community was followed.
				setResult(RESULT_OK);
				finish();
			} else {
				BaseToast.showToastNotRepeat(this, "关注社区失败", 2000);
			}
			break;
		default:
			break;
		}
		return false;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_zone_back:
			finish();
			break;
		default:
			break;
		}
	}
}
