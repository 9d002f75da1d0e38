/*
 * Shows the user's saved places fetched from the portal and returns the tapped one to the calling
 * activity. onCreate wires the tap handler and starts the request, whose reply comes back through
 * mHandler. handleMessage replaces the list and the adapter on success. The tap handler reads
 * mapCollectLocationList, so it picks from the list the last successful reply installed, and it
 * returns name, address, latitude and longitude as the activity result.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.adapter.CollectLocationListViewAdapter;
import com.iflytek.traffic.domain.MapCollectLocationBean;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的地点：选一个作为起点或终点，或删除
 */
public class MapCollectoLocationActivity extends BaseActivity implements Handler.Callback {
	@ViewInject(id = R.id.lv_collect_location)
	private ListView mLvCollectLocation;

	/**
	 * The reply message carries this request code, so handleMessage can recognise it.
	 */
	private static final int REQUEST_COLLECT_DATA = 553;

	private SZApplication mApp;
	private Handler mHandler;
	List<MapCollectLocationBean> mapCollectLocationList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location_collect);
		mApp = (SZApplication) getApplication();
		// Uses the looper of the thread running onCreate with this activity as callback, so
		// replies are handled on the UI thread.
		mHandler = new Handler(this);
		mLvCollectLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MapCollectLocationBean bean = mapCollectLocationList.get(position);
				Intent intent = new Intent();
				intent.putExtra("name", bean.getName());
				intent.putExtra("address", bean.getAddress());
				intent.putExtra("latitude", bean.getLatitude());
				intent.putExtra("longitude", bean.getLongitude());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		initCollectLocation();
	}

	/**
	 * 请求用户保存的地点
	 */
	private void initCollectLocation() {
		Map<String, String> map = new HashMap<>();
		// When no user id is stored, the request is still sent with an empty one.
		map.put("userId", mApp.getString("userId", ""));
		RequestData requestData = CommUtils.sendRequestData("a9bb918e43634f24995a6af565da60dc", CommUtils.changeJson(map));
		// The JSON request is encrypted and sent as two form fields: k holds the key and d holds
		// the data.
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), this);
		Map<String, String> params = new HashMap<>();
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		new VolleyUtils(this, "", params, mHandler, REQUEST_COLLECT_DATA, SysCode.REQUEST_POST, true, "加载中...")
				.sendRequest();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == REQUEST_COLLECT_DATA) {
			SoapResult result = (SoapResult) msg.obj;
			// A failed reply changes nothing, so the previous list and adapter stay.
			if (result.isFlag()) {
				// The data field holds a JSON array parsed into a fresh list. The field is
				// reassigned so the tap handler reads the same list the new adapter shows.
				mapCollectLocationList = new Gson().fromJson(result.getData(),
						new TypeToken<ArrayList<MapCollectLocationBean>>() {
						}.getType());
				mLvCollectLocation.setAdapter(new CollectLocationListViewAdapter(mapCollectLocationList, this, mApp));
			}
		}
		return true;
	}
}
