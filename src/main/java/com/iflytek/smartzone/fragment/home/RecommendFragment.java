/*
 * Shows a recommendations page from app assets in a BaseWebView and answers the page's component
 * calls: "data" fetches recommended activities or businesses, and "appClick" opens a detail
 * screen. Each fetch puts its fields into a map, wraps it with CommUtil.sendRequestData,
 * serializes and encrypts it, and posts it through VolleyUtil. The reply comes back to
 * handleMessage on mHandler, keyed by message id; on success the data is passed to the page's JS
 * method, and on failure a status view is shown instead. positionX (longitude) and positionY
 * (latitude) are shared state, written by the cached application location, the Baidu
 * LocationClient listener and the GPS listener, and read when a business request is built.
 * onCreateView must have run before the page can call in, because the web view, handler and
 * VolleyUtil are created there.
 */
package com.iflytek.smartzone.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.mobileXCorebusiness.component.location.IGPSListener;
import com.iflytek.mobileXCorebusiness.component.location.LocationProps;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.activity.HomeActivity;
import com.iflytek.smartzone.activity.RecommendDetailActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 推荐页Fragment
 */
public class RecommendFragment extends BaseFragment implements Handler.Callback{
	//根据标识获取App、Activity等推荐信息
	private static final String ALIAS = "ZHSQ_SQHD";
	/**
	 * Registered with the Baidu LocationClient in getMyLocation; every non-null fix it receives
	 * overwrites positionX/positionY.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private SZApplication application;
	/**
	 * Default longitude (X) and latitude (Y) strings, used in business requests until a location
	 * source replaces them.
	 */
	String positionX="117.3067817293";
	String positionY="31.7513180425";
			private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * Sent as "flag" with business requests; getBusinessFromWeb sets it to "1" before building the
	 * map.
	 */
	private String flag="1";
	
	Activity activity;
	BaseWebView webView;
	private VolleyUtil mVolleyUtil;
	private Handler mHandler;
	private LinearLayout webLayout;
	private CustomDataStatusView statusView;
	LocationProps mLocProps = null;
	private BDLocation mLocation;
	/**
	 * Set to false the first time the fragment is shown through onHiddenChanged, so that path
	 * calls loadMoudle() only once.
	 */
	private boolean isNeed=true;
	LocationClient mLocClient;
	/**
	 * Tap guard for appClick: the first tap clears it and opens the detail screen, later taps are
	 * ignored until onResume sets it back to true.
	 */
	boolean jumpControl = true;

	/**
	 * Both callbacks stop LocationProps after one result, so this source reports at most once; on
	 * success geoString also updates the shared coordinates.
	 */
	private IGPSListener mGpsListener = new IGPSListener(){
        public void onGPSFailed() {
            Log.d(TAG, "获取地理位置失败");
            mLocProps.stop();
        }
        public void onGPSSuccess(Location loc) {
            Log.d(TAG, geoString(loc));
            mLocProps.stop();
        }
    };
	static final String TAG = RecommendFragment.class.getSimpleName();
	
    /**
     * Besides building the log text, it writes the fix into positionX/positionY. For lat 31.75 and
     * lng 117.30 it returns "纬度：31.75&经度：117.30&海拔：<altitude>"; a null location leaves the
     * coordinates alone and returns "未知".
     */
    final String geoString(Location loc){
        String ret = "未知";
        if(loc != null){
            positionX = Double.toString(loc.getLongitude());
            positionY = Double.toString(loc.getLatitude());

            ret = "纬度：" + loc.getLatitude() + "&经度：" + loc.getLongitude() + "&海拔：" + loc.getAltitude() ;
        }
        return ret;
    }

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//获取自定义application，获取当前社区信息
		application = (SZApplication) activity.getApplication();
		// Bound to this fragment's Handler.Callback, so every VolleyUtil reply is dispatched to
		// handleMessage.
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(activity, mHandler);
		//获取百度地图信息
		mLocation = application.getBdLocation(false);
		//定位更新地理位置信息
		getMyLocation();
		// A cached application location, when present, seeds the coordinates at once; later
		// listener callbacks may replace it.
		if (mLocation != null){
			positionX=String.valueOf(mLocation.getLongitude());
			positionY=String.valueOf(mLocation.getLatitude());
		}
		View view = inflater.inflate(R.layout.fragment_recommend, null);
		statusView = (CustomDataStatusView)view.findViewById(R.id.cdsv_data);
		// The status view is only visible after a failed load; tapping it asks the page to run
		// loadMoudle() again as a retry.
		statusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//数据异常时重新加载
				webView.loadJavaScript("loadMoudle();");
			}
		});

		//设置webview相关属性
		webView = new BaseWebView(activity);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.loadUrl("file:///android_asset/mobile-page/html/recommend.html");
		// The page calls into onExec under the component name "RecommendComponents".
		webView.registerComponents("RecommendComponents", new recommendComponents());

		webLayout = (LinearLayout) view.findViewById(R.id.recommend_web_view);
		webLayout.addView(webView);
 
		// Second location source; a failed start is immediately followed by stop().
		mLocProps = new LocationProps(activity,mGpsListener);
        Boolean success = mLocProps.start();
        if (!success) {
            Log.d(TAG, "启动获取地理位置失败");
            mLocProps.stop();
        }

		return view;
	}

	@Override
	public void onDestroy() {
		// Releases every resource created in onCreateView: pending Volley work, the GPS provider,
		// the web view and the repeating Baidu client.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		if (mLocProps != null) {
			mLocProps.release();
		}

		// The web view is detached from its container before it is destroyed.
		if (webView != null) {
			if (webLayout != null) {
				webLayout.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}

		if(mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// A reply whose id matches the cancel id is dropped. The id is then reset to -1, so only
		// one such message is skipped.
		if(mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		// Every message that is not dropped is expected to carry a SoapResult.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		/**
		 * 推荐商家
		 */
		case 12289:
			// Business reply (id 12289, from getBusinessFromWeb). On success the page is shown and
			// its JS method named in the result gets the data. On failure the status view replaces
			// the page: error code "100004" picks the no_network image and text, and any other
			// code shows the generic error. Both failure cases add the tap-to-retry hint.
			if (result.isFlag()) {
				Log.d("smartzone:", "推荐商家信息"+result.getData());
				webLayout.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				webView.loadFrameJavaScript("",result.getData(),result.getJsMethod());

			} else {

				statusView.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
				if("100004".equals(result.getErrorCode())){
					statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
					statusView.setImageViewResource(R.drawable.no_network);
					statusView.setTextViewTextTwo("轻点屏幕重试");
				}else{
					statusView.setTextViewText("出错了");
					statusView.setImageViewResource(R.drawable.search_data_error);
					statusView.setTextViewTextTwo("轻点屏幕重试");
				}
				
			}
			break;
		/**
		 * 推荐活动
		 */
		case 12294:
			// Activity reply (id 12294). It is handled like the business case, but on failure only
			// the main text and image are set.
			if (result.isFlag()) {
				Log.d("smartzone:", "推荐活动信息"+result.getData());
				webLayout.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				webView.loadFrameJavaScript("",result.getData(),result.getJsMethod());
			}
			else {
				statusView.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
				if("100004".equals(result.getErrorCode())){
					statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
					statusView.setImageViewResource(R.drawable.no_network);
					
				}else{
					statusView.setTextViewText("出错了");
					statusView.setImageViewResource(R.drawable.search_data_error);
					
				}
			}
			break;
		/**
		 * 推荐应用
		 */
		case 12356:
			// Only success is handled here; a failed reply leaves both views as they were.
			if (result.isFlag()) {
				Log.d("smartzone:", "推荐活动信息"+result.getData());
				webLayout.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				webView.loadFrameJavaScript("",result.getData(),result.getJsMethod());
			}
			break;

		default:
			break;
		}
		return false;
	}
	/**
	 * 重新加载数据展示
	 */
	public void getResetActivityFromWeb() {
		// Calls the page's loadMoudle with empty data so it reloads its modules.
		webView.loadFrameJavaScript("","","loadMoudle");
	}
	/**
	 * @category获取商家信息
	 * @param webBusinessService js方法
	 * @param pageSize 显示条数
	 * @param currentPage 当前页码
	 */
	final void getBusinessFromWeb(String webBusinessService,String currentPage,String pageSize,String positionX,String positionY,String imgSize){
		flag = "1";//推荐商家为1
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageSize", pageSize);// 显示条数
		map.put("currentPage", currentPage);// 当前页码
		map.put("imgSize", imgSize);
		map.put("positionY", positionY);
		map.put("positionX", positionX);
		map.put("flag",flag);
		Log.i("推荐 定位信息","经度"+positionX+"纬度"+positionY);
		// The map becomes JSON, is wrapped with service code "Y2001", then serialized with Gson
		// and encrypted; the key and the payload are posted as "k" and "d".
		RequestData requestData = CommUtil.sendRequestData("Y2001", CommUtil.changeJson(map), getActivity());
		 Map<String, String> params = new HashMap<String, String>();
	        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), activity);
	        params.put("k", encryptionVO.getKey());
	        params.put("d", encryptionVO.getData());
		// Message id 12289 routes the reply to the business branch of handleMessage; the page's
		// callback id is passed along with the request.
		mVolleyUtil.init("", params, 12289, Request.Method.POST, false, false, "", webBusinessService);
	}
	/**
	 * @category获取活动信息
	 * @param webActivityService js方法
	 * @param pageSize 显示条数
	 * @param currentPage 当前页码
	 */
	
	final void getActivityFromWeb(String webActivityService,String currentPage,String pageSize,String imgSize){
	 	Map<String, String> map = new HashMap<String, String>();
		map.put("userid", "");//不需要此参数userid
		map.put("pageSize", pageSize);// 显示条数
		map.put("currentPage", currentPage);// 当前页码
		map.put("alias", ALIAS);// 标识
		// The area code comes from the community code stored in the application.
		map.put("areaCode", application.getString("community_code"));// 社区编码
		map.put("imgSize", imgSize);// 获取图片尺寸
		RequestData requestData = CommUtil.sendRequestData("L1001", CommUtil.changeJson(map), getActivity());
		Map<String, String> params = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(requestData), activity);
        params.put("k", encryptionVO.getKey());
        params.put("d", encryptionVO.getData());
		// Message id 12294 routes the reply to the activity branch of handleMessage.
		mVolleyUtil.init("", params, 12294, Request.Method.POST, false, false, "加载中...", webActivityService);
	}
	/**
	 * Starts Baidu location in bd09ll coordinates with a 1000 ms interval. The listener therefore
	 * keeps refreshing the coordinates until onDestroy stops the client. Each call creates a new
	 * client and stores it in mLocClient.
	 */
	public void getMyLocation(){
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mLocClient = new LocationClient(activity);
		mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
			option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
	@Override
	public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, a pending HomeActivity.index (not -1) is sent to the page's recommRefreash as
        // JSON. For index 2 the call passes {"index":"2"}, since the value is a string. The index
        // is reset to -1 so it is applied once.
        if (hidden){
        	if(HomeActivity.index!=-1){
        		Log.d(TAG, String.valueOf(HomeActivity.index));
        		Map<String, String> map = new HashMap<String, String>();
				map.put("index", String.valueOf(HomeActivity.index));
				webView.loadFrameJavaScript("",CommUtil.changeJson(map).toString(),"recommRefreash");	
				HomeActivity.index=-1;
        	}
        }
        
        // Runs the initial page load the first time the fragment becomes visible.
        if (!hidden&&isNeed){
        	isNeed=false;
			webView.loadJavaScript("loadMoudle();");
        }
    }
	//监听所有地点都会定位当前位置
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and the last coordinates are kept.
			if (location == null)
				return;
				positionX=String.valueOf(location.getLongitude());
				positionY=String.valueOf(location.getLatitude());
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the appClick guard after returning from the detail screen.
		jumpControl = true;
		// Same pending-index refresh as in onHiddenChanged, so the index is also applied when the
		// fragment resumes.
		if(HomeActivity.index!=-1){
    		Log.d(TAG, "onresume"+String.valueOf(HomeActivity.index));
    		Map<String, String> map = new HashMap<String, String>();
			map.put("index", String.valueOf(HomeActivity.index));
			webView.loadFrameJavaScript("",CommUtil.changeJson(map).toString(),"recommRefreash");	
			HomeActivity.index=-1;
    	}
	}

	public class recommendComponents extends AbsComponents {

		@Override
		protected void onInit(Context context, BrowserCore browserCore) {

		}

		@Override
		protected ComponentsResult onExec(String action, String callbackId,
				JSONArray args) throws JSONException {

			/**
			 * data:请求推荐数据
			 * appClick:点击跳转详情
			 */
			if (StringUtils.isEquals("data", action)){
				/**
				 * 获取推荐活动
				 */
				String type=args.getString(0);
				// The "data" args are [type, currentPage, pageSize, imgSize]. The callbackId is
				// passed as the JS method that receives the result. Types other than "activity"
				// and "business" are ignored.
				if (StringUtils.isEquals("activity", type)){
					String currentPage=args.getString(1);
					String pageSize=args.getString(2);
					String imgSize=args.getString(3);
					//获取活动
					getActivityFromWeb(callbackId,currentPage,pageSize,imgSize);
				}
				/**
				 * 获取推荐商家
				 */
				else if (StringUtils.isEquals("business", type)){
					// The business request uses the coordinates held at the moment of the call.
					String currentPage=args.getString(1);
					String pageSize=args.getString(2);
					String imgSize=args.getString(3);
					//获取商家 ，参数经纬度
					getBusinessFromWeb(callbackId,currentPage,pageSize,positionX,positionY,imgSize);
				}

			}
			/**
			 * 点击跳转到详情页
			 */
			else if (StringUtils.isEquals("appClick", action)){
				// The appClick args hold url, type, imagePath and titleText at indexes 1 to 4;
				// index 0 is not read here.
				if(jumpControl){
					jumpControl = false;
					String url = args.getString(1);
					String type = args.getString(2);
					String imagePath=args.getString(3);
					String titleText=args.getString(4);
					Intent intent=new Intent(RecommendFragment.this.activity,RecommendDetailActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", type);
					intent.putExtra("titleText", titleText);
					intent.putExtra("imagePath", imagePath);
					RecommendFragment.this.startActivity(intent);
				}

			}
			
			// Every action returns null; "data" results reach the page later through
			// handleMessage.
			return null;
		}

	}
}
