/*
 * Shows one bus line's endpoints, first and last departure times and station list, with the
 * stations loaded from a web service. onCreate reads the line and its reverse-direction line from
 * Gson JSON intent extras and fills the header. getBusStationsFromWeb then sends an encrypted
 * POST, and its reply arrives in handleMessage under what code 2050. The refresh and direction
 * buttons reuse that request through the shared busName, fx and isReturn fields. Tapping a station
 * opens BusStationActivity for a result, which is passed straight back to this screen's caller.
 */
package com.iflytek.traffic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.iflytek.traffic.adapter.BusStationAdapter;
import com.iflytek.traffic.domain.Bus;
import com.iflytek.traffic.domain.Station;
import com.iflytek.traffic.utils.CommUtils;
import com.iflytek.traffic.utils.SoapResult;
import com.iflytek.traffic.utils.SysCode;
import com.iflytek.traffic.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看车次信息detail
 * 
 */
public class BusLineDetailActivity extends BaseActivity implements
		Handler.Callback {
	/**
	 * Holds the activity itself; it is used for encryption, the request and toasts.
	 */
	private Context context=BusLineDetailActivity.this;
	private SZApplication ap;
	@ViewInject(id=R.id.busTitle)
	private TextView busTitle;
	@ViewInject(id=R.id.busStartName)
	private TextView busStartName;
	@ViewInject(id=R.id.busEndName)
	private TextView busEndName;
	@ViewInject(id=R.id.stationListView)
	private ListView stationListView;
	private Handler mHandler;
	/**
	 * Starts empty so the adapter built in onCreate has a list before any reply; handleMessage
	 * replaces it with a new list object rather than filling this one.
	 */
	List<Station> stationList=new ArrayList<Station>();
	private BusStationAdapter busStationAdapter;
	// 反向线路的bus
	private Bus returnBus;
	//公交车查询返回的线路
	private Bus bus;
	//公交线路名称
	private String busName;
	//上下行方向
	private String fx;
	private static final int REQUEST_CODE_BUS = 1000;
	@ViewInject(id=R.id.bus_startTime)
	private TextView bus_startTime;
	@ViewInject(id=R.id.bus_endTime)
	private TextView bus_endTime;
    /**
     * True while the reverse line is shown; it decides which Bus fills the header when a reply
     * arrives.
     */
    private boolean isReturn = false;
    @ViewInject(id=R.id.busStationRefresh,listenerName="onClick",methodName="onClick")
    private TextView busStationRefresh ;
    @ViewInject(id = R.id.bus_return,listenerName="onClick",methodName="onClick")
    private LinearLayout bus_return;
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_busdetail);
		ap = (SZApplication) getApplication();
		mHandler=new Handler(this);
		// Both extras are expected to hold Bus JSON: bus is read at once for the header, while
		// returnBus is read only after the direction is toggled.
		bus = new Gson().fromJson(getIntent().getStringExtra("buslineresult"),Bus.class);
		returnBus=new Gson().fromJson(getIntent().getStringExtra("returnBusLine"), Bus.class);
		busTitle.setText(bus.getXLMC()+"路详情");
		busStartName.setText(bus.getQdz());
		busEndName.setText(bus.getZdz());
		bus_startTime.setText(bus.getSBCCFSJ());
		bus_endTime.setText(bus.getMBCCFSJ());
		busName=bus.getXLMC();
		fx=bus.getSXHZXX();
		// The request is asynchronous, so the adapter set below shows an empty list until the 2050
		// reply comes in.
		getBusStationsFromWeb(busName,fx);
		busStationAdapter=new BusStationAdapter(stationList,this);
		stationListView.setAdapter(busStationAdapter);
		stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BusLineDetailActivity.this,
						BusStationActivity.class);
				// The listener reads the stationList field at click time, so after a reload it
				// uses the latest list; the station goes as a Serializable extra and the whole
				// list as JSON for drawing the map.
				intent.putExtra("station", stationList.get(position));
				intent.putExtra("stationlist", new Gson().toJson(stationList));
				startActivityForResult(intent, REQUEST_CODE_BUS);
			}
		});
		
	}
	/**
	 * 组装线路站点查询的加密请求参数
	 * 
	 * @param lineName 线路名称
	 * @param fx 上下行方向
	 */
	private void getBusStationsFromWeb(String lineName,String fx) {
		// The outer map carries only the encrypted pair k and d; lineName and fx travel inside the
		// encrypted JSON.
		Map<String, String> request = new HashMap<String, String>();
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("lineName", lineName);
		requestData.put("fx", fx);
		RequestData rd = CommUtils.sendRequestData("dc7f4081dd9246bcb8d26966f159575b", CommUtils.changeJson(requestData));
		String data = new Gson().toJson(rd);
		EncryptionVO vo = EncryptionService.encrypt(data, context);
		request.put("k",vo.getKey());
		request.put("d", vo.getData());
		// 2050 is the what code that handleMessage matches; the reply is routed through mHandler
		// to this activity's Callback.
		new VolleyUtils(context, "", request, mHandler, 2050, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
	}
	@Override
	public boolean handleMessage(Message msg) {
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		// 线路站点查询结果
		case 2050:
			// The header is updated only on success, so after a direction toggle the old line's
			// header stays until a reply succeeds.
			if (result.isFlag()) {
				if(isReturn){//点击箭头时的bus数据刷新
					busStartName.setText(returnBus.getQdz());
					busEndName.setText(returnBus.getZdz());
					bus_startTime.setText(returnBus.getSBCCFSJ());
					bus_endTime.setText(returnBus.getMBCCFSJ());
				}else{
					busStartName.setText(bus.getQdz());
					busEndName.setText(bus.getZdz());
					bus_startTime.setText(bus.getSBCCFSJ());
					bus_endTime.setText(bus.getMBCCFSJ());
				}
				stationList =new Gson().fromJson(result.getData(),new TypeToken<List<Station>>(){}.getType());
				// A fresh adapter is built and set instead of notifying the old one, because
				// stationList now points to a new list.
				busStationAdapter=new BusStationAdapter(stationList,this);
				stationListView.setAdapter(busStationAdapter);
			}else{
				BaseToast.showToastNotRepeat(context, "暂无数据", 2000);
			}
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_BUS:
				// Passes the station chosen in BusStationActivity (address, latitude, longitude)
				// back unchanged and closes, so the caller receives the choice directly.
				setResult(RESULT_OK, data);
				finish();
				break;

			default:
				break;
			}
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		//公交线路详情返回
		case R.id.busDetail_back_button:
			finish();
			break;
		//重新刷新站点
		case R.id.busStationRefresh:
			getBusStationsFromWeb(busName, fx);
			break;
		//查看反向公交车站点
		case R.id.bus_return:
			// Any fx other than "0" becomes "0": "0" gives "1", while "1" or null gives "0".
			if("0".equals(fx)){
				fx="1";
			}else{
				fx="0";
			}
			// isReturn flips on each press, so two presses return to the original line and its
			// header.
			if(isReturn){
				isReturn=false;
			}else{
				isReturn=true;
			}
			getBusStationsFromWeb(busName, fx);
			break;

		default:
			break;
		}
	}
	
}
