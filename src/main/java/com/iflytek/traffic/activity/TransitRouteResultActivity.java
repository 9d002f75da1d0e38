/*
 * Shows public-transit route options between two points and lets the user open one on a map detail
 * screen. Start and end coordinates come from a MapPathBean intent extra. A RoutePlanSearch
 * created in initMap runs a transit search in initData. Its callback fills the shared lines list,
 * marks the fastest and least-walking options through compareRouteLines, and refreshes the list
 * adapter. If the search reports a too-near error, a walking search runs instead and its first
 * route opens the detail screen directly; chosen routes reach the detail screen through fields on
 * the application object.
 */
package com.iflytek.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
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
import com.iflytek.traffic.customview.NextLineLinearLayout;
import com.iflytek.traffic.customview.SmartXYProgressDialog;
import com.iflytek.traffic.domain.MapPathBean;
import com.iflytek.traffic.domain.Station;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own route-search listener and Handler callback, so search and network results come
 * back to this activity through the callbacks below.
 */
public class TransitRouteResultActivity extends BaseActivity implements Handler.Callback, OnGetRoutePlanResultListener {

	private static final String TAG = "TransitRouteResultActivity";
	SZApplication mApp;
	@ViewInject(id = R.id.lv_route_result)
	private ListView mLvRouteResult;
	@ViewInject(id = R.id.tv_result_count)
	private TextView mTvResultCount;
	private RoutePlanSearch mSearch = null;
	@ViewInject(id = R.id.tv_start)
	private TextView startLocation;
	@ViewInject(id = R.id.tv_end)
	private TextView endLocation;
	private RouteResultAdapter mAdapter;
	/**
	 * Route options currently shown. Each successful transit search replaces the whole list, and
	 * the adapter, the item click listener and compareRouteLines all read it, so list row
	 * positions match this list's indexes.
	 */
	List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
	/**
	 * Delivers VolleyUtils responses to handleMessage, since the activity itself is passed as the
	 * callback.
	 */
	private Handler mHandler = new Handler(this);

	private LatLng mStartLatlng;
	private LatLng mEndLatlng;
	private PlanNode mStartPoint;
	private PlanNode mEndPoint;
	String startAddress;
	String endAddress;
	private BDLocation mLocation;
	private SmartXYProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit_route_result);
		mApp = (SZApplication) getApplication();
		inflater = getLayoutInflater();
		// initMap must run before initData, because initData starts the transit search on mSearch.
		// The inflater is set first so the adapter can inflate arrow views.
		initMap();
		initData();
		initAction();
	}

	LayoutInflater inflater;

	@Override
	protected void onDestroy() {
		// Releases the route search object before the activity is torn down.
		mSearch.destroy();
		super.onDestroy();
	}

	private void initAction() {
		mLvRouteResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes straight into lines, matching the adapter's ordering.
				TransitRouteLine line = lines.get(position);
				Intent intent = new Intent(TransitRouteResultActivity.this, TransitRouteMapDetailActivity.class);
				intent.putExtra("start_address", startAddress);
				intent.putExtra("end_address", endAddress);
				intent.putExtra("walk_or_busline", "busline");
				// The chosen line travels through the application object rather than the intent.
				// The extras carry only the two addresses and the mode flag busline.
				mApp.line = line;
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// The progress dialog stays up until onGetTransitRouteResult dismisses it.
		mDialog = new SmartXYProgressDialog(this, "加载中");
		mDialog.show();
		mLocation = mApp.getBdLocation(false);
		// Expects the launching intent to carry a MapPathBean with both coordinate pairs and both
		// address labels.
		MapPathBean bean = (MapPathBean) getIntent().getSerializableExtra("MapPathBean");
		mStartLatlng = new LatLng(bean.getStartLatitude(), bean.getStartLongitude());
		mEndLatlng = new LatLng(bean.getEndLatitude(), bean.getEndLongitude());
		mStartPoint = PlanNode.withLocation(mStartLatlng);
		mEndPoint = PlanNode.withLocation(mEndLatlng);
		startAddress = bean.getStartLocation();
		endAddress = bean.getEndLocation();
		startLocation.setText(String.format(getResources().getString(R.string.transit_route_start), startAddress));
		endLocation.setText(String.format(getResources().getString(R.string.transit_route_end), endAddress));
		if (mStartPoint != null && mEndPoint != null) {
			// The city for the transit search comes from the current location fetched above, not
			// from the route's endpoints. Results arrive asynchronously in
			// onGetTransitRouteResult.
			mSearch.transitSearch(new TransitRoutePlanOption().from(mStartPoint).city(mLocation.getCity())
					.to(mEndPoint));
			// The adapter starts empty and is refreshed once the search callback replaces lines.
			mAdapter = new RouteResultAdapter(this, this);
			mLvRouteResult.setAdapter(mAdapter);
		} else {
			BaseToast.showToastNotRepeat(this, R.string.please_select_location, 2000);
		}
	}

	private void initMap() {
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 560 is the request code given to VolleyUtils in getStationsData.
		switch (msg.what) {
		case 560:
			SoapResult result = (SoapResult) msg.obj;
			if (result.isFlag()) {
				Gson gson2 = new Gson();
				// Parses the response data as a list of lists of Station.
				List<List<Station>> stations = gson2.fromJson(result.getData(), new TypeToken<List<List<Station>>>() {
				}.getType());
			} else {
				BaseToast.showToastNotRepeat(this, result.getErrorName(), 2000);
			}
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, per the
		// Handler.Callback contract.
		return false;
	}

	/**
	 * Builds one query condition (a line name and two coordinate pairs) as a JSON list and wraps
	 * it into a request for service code B6002. It then encrypts the serialized request and posts
	 * the resulting key and data as fields k and d. The reply reaches handleMessage with what 560.
	 */
	public void getStationsData() {
		Map<String, String> params = new HashMap<String, String>();
		List<Map<String, String>> queryCondition = new ArrayList<Map<String, String>>();
		Map<String, String> condition1 = new HashMap<String, String>();
		condition1.put("lineName", "101");
		condition1.put("scjd", String.valueOf(114.90307));
		condition1.put("scwd", String.valueOf(27.81953));
		condition1.put("xcjd", String.valueOf(114.91972));
		condition1.put("xcwd", String.valueOf(27.822933));
		queryCondition.add(condition1);

		String condition = TransitRouteResultActivity.mapToJson(queryCondition);
		params.put("queryCondition", condition);

		RequestData requestData = CommUtils.sendRequestData("B6002", CommUtils.changeJson(params));

		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = (EncryptionService.encrypt((new Gson()).toJson(requestData), this));

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		VolleyUtils vu = new VolleyUtils(this, "", map, mHandler, 560, SysCode.REQUEST_POST, false,
				"");
		vu.sendRequest();
	}

	/**
	 * Finds the fastest line and the line with the least walking, storing their indexes in
	 * minTimeIndex and minWalkIndex for getView. Expects at least one line, since minTime is
	 * seeded from the first. Comparisons are strict, so ties keep the earlier line: walking totals
	 * 300, 200, 200 give minWalkIndex 1.
	 */
	public void compareRouteLines() {
		int index = 0;

		int minTime = lines.get(0).getDuration();
		int minWalk = 0;

		for (int i = 0; i < lines.size(); i++) {
			index++;

			TransitRouteLine line = lines.get(i);
			if (line.getDuration() < minTime) {
				minTime = line.getDuration();
				minTimeIndex = i;
			}

			// A line's walking distance is the sum of its walking steps only; transit steps are
			// ignored.
			int distance = 0;
			List<TransitStep> allStep = line.getAllStep();
			for (TransitStep step : allStep) {
				if (step.getStepType() == TransitRouteStepType.WAKLING) {
					distance += step.getDistance();
				}
			}

			// The first line seeds minWalk, since there is no earlier value to compare against.
			if (index == 1) {
				minWalk = distance;
			} else {
				if (distance < minWalk) {
					minWalk = distance;
					minWalkIndex = i;
				}
			}
		}
	}

	/**
	 * Indexes into lines chosen by compareRouteLines. getView tags those rows, and the fastest
	 * label wins if one line holds both.
	 */
	int minTimeIndex = 0;
	int minWalkIndex = 0;

	/**
	 * Treats duration as seconds and drops leftover seconds. For example, 3725 gives hour 1 and
	 * minute 62 - 60 = 2, so the hours-and-minutes form is used. Under an hour, only minutes are
	 * shown; negative input yields an empty string.
	 */
	public static String formatDuration(int duration) {
		String result = "";
		if (duration >= 0) {
			int hour = duration / 60 / 60;
			int minute = duration / 60 - hour * 60;
			result = hour > 0 ? String.format("%1$,d小时%2$,d分钟", hour, minute) : String.format("%1$,d分钟", minute);
		}
		return result;
	}

	/**
	 * Switches to kilometres only above 1000 metres and uses integer division. So 2500 shows as 2
	 * kilometres, while exactly 1000 stays as 1000 metres.
	 */
	public String formatDistance(int distance) {
		DecimalFormat f = new DecimalFormat("#");
		return distance > 1000 ? (f.format(distance / 1000) + getResources().getString(R.string.kilometre)) : f.format(distance)
				+ getResources().getString(R.string.meter);
	}

	/**
	 * Serializes any list to JSON with Gson; getStationsData uses it for its list of condition
	 * maps.
	 */
	public static <T> String mapToJson(List<T> values) {
		Gson gson = new Gson();
		return gson.toJson(values);
	}

	/**
	 * Renders each entry of the activity's lines list, reading the activity's fields directly as
	 * an inner class.
	 */
	class RouteResultAdapter extends BaseAdapter {
		private Context context;

		/**
		 * Only the context argument is kept; it is used to inflate rows and create the vehicle
		 * labels.
		 */
		public RouteResultAdapter(TransitRouteResultActivity transitRouteResultActivity, Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Guards against a null list; an empty list gives zero rows.
			return lines != null ? lines.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the ViewHolder pattern, so everything set below is reset on each
		 * call. That is why ll_station is cleared and tv_type visibility is set on every branch.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_transit_plan, null);
				holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
				holder.tv_walk_distance = (TextView) convertView.findViewById(R.id.tv_walk_distance);
				holder.ll_station = (NextLineLinearLayout) convertView.findViewById(R.id.ll_station);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TransitRouteLine line = lines.get(position);
			holder.tv_distance.setText(formatDistance(line.getDistance()));
			holder.tv_duration.setText(formatDuration(line.getDuration()));
			List<TransitStep> allStep = line.getAllStep();
			// Clears the station chain left from a recycled row before rebuilding it.
			holder.ll_station.removeAllViews();
			int distance = 0;
			// In one pass, totals the walking distance and, for each step with a vehicle, appends
			// its title followed by an arrow view.
			for (TransitStep step : allStep) {
				if (step.getStepType() == TransitRouteStepType.WAKLING) {
					distance += step.getDistance();
				}
				VehicleInfo vehicleInfo = step.getVehicleInfo();
				if (vehicleInfo != null) {
					TextView stationName = new TextView(context);
					stationName.setTextColor(getResources().getColor(R.color.item_transit_color));
					stationName.setTextSize(16);
					stationName.setText(vehicleInfo.getTitle());
					LinearLayout arrow_view = (LinearLayout) inflater.inflate(R.layout.arrow_image, null);
					holder.ll_station.addView(stationName);
					holder.ll_station.addView(arrow_view);
				}
			}
			// drop the trailing arrow after the last vehicle
			holder.ll_station.removeViewAt(holder.ll_station.getChildCount() - 1);
			holder.tv_walk_distance.setText("步行" + distance + getResources().getString(R.string.meter));

			// Checked in this order, a line that is both fastest and least walking shows only the
			// time label.
			if (minTimeIndex == position) {
				holder.tv_type.setVisibility(View.VISIBLE);
				holder.tv_type.setText("时间短");
			} else if (minWalkIndex == position) {
				holder.tv_type.setVisibility(View.VISIBLE);
				holder.tv_type.setText("少步行");
			} else {
				holder.tv_type.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_distance;
		TextView tv_duration;
		TextView tv_walk_distance;
		NextLineLinearLayout ll_station;
		TextView tv_type;
	}

	/**
	 * Dismisses the loading dialog first, so it closes on success and failure alike.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (mDialog.isShow()) {
			mDialog.dismiss();
		}
		if (result != null) {
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				// Errors are matched by enum constant name. A too-near error falls back to a
				// walking search, handled in onGetWalkingRouteResult.
				if (result.error.name().equals("ST_EN_TOO_NEAR")) {
					BaseToast.showToastNotRepeat(this, R.string.too_near, 2000); // 起点与终点距离太近
					mSearch.walkingSearch(new WalkingRoutePlanOption().from(mStartPoint).to(mEndPoint));
				}
				if (result.error.name().equals("NOT_SUPPORT_BUS_2CITY")) { // 不支持跨城市的公交路线查询
					BaseToast.showToastNotRepeat(this, R.string.not_support_bus_2city, 2000);
				}
				if (result.error.name().equals("NOT_SUPPORT_BUS")) { // 不支持的公交路线
					BaseToast.showToastNotRepeat(this, R.string.not_support_bus, 2000);
				}

				if (result.error.name().equals("RESULT_NOT_FOUND")) { // 没有找到结果
					BaseToast.showToastNotRepeat(this, R.string.search_no_result, 2000);
				}
				// Any error, including ones with no toast above, sets the header to the no-result
				// text.
				mTvResultCount.setText(R.string.search_no_result);
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) { // 检索到结果
				// Indexes are recomputed before the adapter is notified, so getView tags the right
				// rows.
				lines = result.getRouteLines();
				compareRouteLines();
				mTvResultCount.setText(String.format(getResources().getString(R.string.transit_result_count), lines
						.size() + ""));
				mAdapter.notifyDataSetChanged();
			}
		} else {
			BaseToast.showToastNotRepeat(this, R.string.search_no_result, 2000);
		}
	}

	/**
	 * Required by the listener interface; only transit and walking searches are started here.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

	}

	public void getHowSite() {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result != null) {
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				BaseToast.showToastNotRepeat(this, R.string.search_no_result, 2000);
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first walking route is used. It is passed to the detail screen through
				// the application object, with the mode flag walk.
				mApp.walkLine = result.getRouteLines().get(0);
				Intent intent = new Intent(this, TransitRouteMapDetailActivity.class);
				intent.putExtra("start_address", startAddress);
				intent.putExtra("end_address", endAddress);
				intent.putExtra("walk_or_busline", "walk");
				startActivity(intent);
			}
		} else {
			BaseToast.showToastNotRepeat(this, R.string.search_no_result, 2000);
		}
	}
}
