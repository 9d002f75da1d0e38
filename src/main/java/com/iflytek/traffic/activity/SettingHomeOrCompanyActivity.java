/*
 * Lets the user pick a home or company location, either from keyword suggestions or by tapping a
 * point on a map. The choice goes back as the activity result with name, address, latitude and
 * longitude extras. Each text change sends a suggestion query scoped to the city of the stored
 * location. Results arrive in onGetSuggestionResult, which replaces infos and the adapter's data.
 * The map path goes through TapPointOnMapActivity and forwards its result Intent unchanged.
 */
package com.iflytek.traffic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.adapter.SuggestAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置家庭或公司地址：按关键字联想或在地图上选点
 */
public class SettingHomeOrCompanyActivity extends BaseActivity implements OnGetSuggestionResultListener {
	@ViewInject(id = R.id.edt_location)
	EditText mSearchBox;
	@ViewInject(id = R.id.lv_address)
	ListView mLvSuggestion;
	@ViewInject(id = R.id.ll_map, listenerName = "onClick", methodName = "onClick")
	private LinearLayout mChoseByMap;

	/**
	 * onActivityResult forwards a result only when it carries this request code.
	 */
	private static final int REQUEST_CODE = 1000;

	private BDLocation mLocation;
	SuggestionSearch mSuggestionSearch = null;
	List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
	private SuggestAdapter mSuggestionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_setting_homeorcompany);
		// Taken once at creation; its city scopes every suggestion query.
		mLocation = ((SZApplication) getApplication()).getBdLocation(false);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		mSuggestionAdapter = new SuggestAdapter(this, infos);
		mLvSuggestion.setAdapter(mSuggestionAdapter);
		mSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every keystroke, so several queries can be in flight at once, and the
				// list shows whichever result arrives last.
				mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString())
						.city(mLocation.getCity()));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 选中有坐标的联想地点作为家庭或公司地址
		mLvSuggestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuggestionResult.SuggestionInfo info = infos.get(position);
				// A suggestion without coordinates cannot be returned. Its text goes into the
				// search box instead, and that edit fires a new suggestion query for it.
				if (info.pt == null) {
					mSearchBox.setText(info.key);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("name", info.key);
				// The suggestion key serves as both the name and the address.
				intent.putExtra("address", info.key);
				intent.putExtra("latitude", info.pt.latitude);
				intent.putExtra("longitude", info.pt.longitude);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the suggestion search instance created in onCreate.
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null suggestion list becomes an empty one, so the tap handler and the adapter never
		// receive null.
		infos = res.getAllSuggestions() == null ? new ArrayList<SuggestionResult.SuggestionInfo>() : res.getAllSuggestions();
		mSuggestionAdapter.setData(infos);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ll_map) {
			startActivityForResult(new Intent(this, TapPointOnMapActivity.class), REQUEST_CODE);
		}
	}

	/**
	 * 地图上选中的点
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// The caller receives exactly the extras the map picker set.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
