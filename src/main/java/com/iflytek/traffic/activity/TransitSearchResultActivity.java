/*
 * Looks up the bus lines for the keyword from the search screen and lists them. On creation it
 * keeps only the digits of the keyword and sends an encrypted request whose reply (message 2048)
 * is parsed into busList. The inner adapter reads busList directly, so refreshing the list only
 * takes notifyDataSetChanged. Clicking a row opens BusLineDetailActivity with that line plus one
 * of the first two lines as "returnBusLine". A RESULT_OK from the detail screen is passed up and
 * this screen finishes.
 */
package com.iflytek.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.Bus;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 公交线路搜索结果
 *
 */
public class TransitSearchResultActivity extends BaseActivity implements
		Handler.Callback {
	private Context context = this;
	@ViewInject(id = R.id.lv_search_result)
	private ListView mLvSearchResult;
	@ViewInject(id = R.id.tv_result_count)
	private TextView tv_result_count;
	
	
	private SZApplication mApp;
	private BDLocation mLocation;
	private Handler mHandler;
	
	private SimpleDateFormat fmt=new SimpleDateFormat("HH:mm"); 
	/**
	 * Shared between handleMessage, the adapter and the row click handler; it stays null until the
	 * first successful reply.
	 */
	List<Bus> busList;
	
	private String keyword;
	private static final int REQUEST_CODE_BUS = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit_search_result);
		mApp = (SZApplication) getApplication();
		mHandler = new Handler(this);
		initData();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Deletes every non-digit character. For example, "101路" gives "101", and text with no digits
	 * gives an empty string.
	 */
	private String getNumbers(String content) { 
		final String regExp = "[^0-9]"; 
	    Pattern invalidString = Pattern.compile(regExp); 
	    Matcher invalidMat = invalidString.matcher(content); 
	    return invalidMat.replaceAll("").trim(); 
	} 
	
	private void initData() {
		mLocation = mApp.getBdLocation(false);
		keyword = getIntent().getStringExtra("keyword");
		// Suggestions carry an appended "路", so only the line number is sent to the server.
		keyword = getNumbers(keyword);
		searchBusFromWeb(keyword);
		mAdapter = new BusLineResultAdapter(this);
		mLvSearchResult.setAdapter(mAdapter);
		mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
						Intent intent = new Intent(context, BusLineDetailActivity.class);
						intent.putExtra("buslineresult", new Gson().toJson(busList.get(position)));
						// Row 1 is paired with row 0, and every other row is paired with row 1.
						// For example, rows 0 and 2 both get busList.get(1).
						if (position == 1){
							intent.putExtra("returnBusLine", new Gson().toJson(busList.get(0)));
						}else {
							intent.putExtra("returnBusLine", new Gson().toJson(busList.get(1)));
						}
						startActivityForResult(intent, REQUEST_CODE_BUS);
					}
		});
	}
	
	
	/**
	 * Uses the same encrypted "k"/"d" header envelope as the suggestion request. The reply comes
	 * back as what = 2048 and the call is given the "加载中..." progress text.
	 */
	private void searchBusFromWeb(String lineName) {
		Map<String, String> header = new HashMap<String, String>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("lineName", lineName);
		RequestData requestData = CommUtils.sendRequestData("721cfa72003744a2b915c24b09fcca74",
				CommUtils.changeJson(map));
		// 加密请求数据
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(requestData), context);
		header.put("k", encryptionVO.getKey());
		header.put("d", encryptionVO.getData());
		new VolleyUtils(context, "", header, mHandler,
				2048, SysCode.REQUEST_POST, true, "加载中...")
				.sendRequest();	
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		SoapResult object = (SoapResult) msg.obj;
		switch (msg.what) {
			case 2048:
				if (object.isFlag()) {
					busList = new Gson().fromJson(object.getData(),
							new TypeToken<List<Bus>>() {
							}.getType());
					// A successful reply with no lines shows the same no-result text as a failed
					// one, but without the toast.
					if (busList == null || busList.size() == 0) {
						tv_result_count.setVisibility(View.VISIBLE);
						tv_result_count
								.setText(R.string.search_no_result);
					}else {
						tv_result_count.setVisibility(View.GONE);
					}
					// The adapter holds no copy of its own, so this refresh makes it read the new
					// busList.
					mAdapter.notifyDataSetChanged();
				} else {
					tv_result_count.setVisibility(View.VISIBLE);
					tv_result_count
					.setText(R.string.search_no_result);
					BaseToast.showToastNotRepeat(context,
							R.string.search_no_result, 2000);
				}
				;
				break;
			default:
				break;
			}
		return false;
	}


	/**
	 * Backed directly by the outer busList; getCount returns 0 while it is null.
	 */
	private class BusLineResultAdapter extends BaseAdapter {
		private Context context = null;

		public BusLineResultAdapter(Context context) {
			super();
			this.context = context;
		}


		@Override
		public int getCount() {
			return busList != null ? busList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return busList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Row views are reused: a new row is inflated and its TextViews cached in a ViewHolder
			// tag only when no recycled view is given.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(this.context, R.layout.item_busline,
						null);
				holder.tv_start = (TextView) convertView.findViewById(R.id.tv_start);
				holder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
				holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
				holder.tv_busline_name = (TextView) convertView.findViewById(R.id.tv_busline_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag();
			}
			Bus bus = busList.get(position);
			holder.tv_start.setText(bus.getQdz());
			holder.tv_end.setText(bus.getZdz());
			holder.tv_start_time.setText(bus.getSBCCFSJ());
			holder.tv_end_time.setText(bus.getMBCCFSJ());
			// Adds "路" to the line name for display, as the search screen's suggestions do.
			holder.tv_busline_name.setText(bus.getXLMC()+"路");
			
			
			return convertView;
		}
	}
	
	private class ViewHolder{
		TextView tv_start;
		TextView tv_end;
		TextView tv_start_time;
		TextView tv_end_time;
		TextView tv_busline_name;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the detail screen is forwarded up the chain of screens.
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

	/**
	 * Assigned in initData before the row click listener is set up.
	 */
	private BusLineResultAdapter mAdapter;

	
}
