/*
 * Runs a voice search screen. Tapping the microphone starts the speech recognizer, and recognized
 * text builds up across partial results. On the final result, keywords in the text are matched to
 * app entries looked up by ID. With no match the text is shown back to the user. With one match
 * the activity either returns an index to its caller or asks RequestUtil for app info; the reply
 * arrives in handleMessage and may pass through a plugin update screen before the app is launched.
 * With several matches a list lets the user pick one, and the appsInfoList and appsInfo fields
 * carry that data between these steps.
 */
package com.iflytek.smartzone.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.smartzone.adapter.SpeechResultAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.JsonParserUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

public class SpeechActivity extends BaseActivity implements Handler.Callback {
	private SZApplication ap;
	String TAG = "SpeechActivity";
	@ViewInject(id =R.id.speech_btnBack,listenerName="onClick",methodName="onClick")
	private LinearLayout speechBack;
	@ViewInject(id=R.id.speech_search_layout)
	RelativeLayout speechLayout;
	@ViewInject(id=R.id.speech_result_layout)
	LinearLayout resultLayout;
	@ViewInject(id=R.id.webview)
	WebView webView;
	private WebSettings mWebSettings;
	/**
	 * A new buffer is made in onBeginOfSpeech for each utterance, and every non-empty onResult
	 * appends to it, so the last result sees the whole sentence.
	 */
	StringBuffer searchText;
	@ViewInject(id=R.id.recognized)
	ImageView recognized;
	Animation ani;
	// 语音转写对象
	private SpeechRecognizer mIat;
	@ViewInject(id=R.id.speech_txtHelp,listenerName="onClick",methodName="onClick")
	private View tv_speech_txtHelp;
	@ViewInject(id=R.id.speech_title)
	TextView title;
	@ViewInject(id=R.id.speech_result)
	TextView result;
	@ViewInject(id=R.id.key_word)
	TextView keyWord;
	@ViewInject(id=R.id.ani1,listenerName="onClick",methodName="onClick")
	ImageView ani1;
	@ViewInject(id=R.id.ani2,listenerName="onClick",methodName="onClick")
	ImageView ani2;
	@ViewInject(id=R.id.speech,listenerName="onClick",methodName="onClick")
	ImageView startSpeech;
	@ViewInject(id=R.id.speech_state)
	TextView state;
	
    Context   context;
    /**
     * Holds the last return code from startListening; zero means the session started.
     */
    int ret = 0;		
    private CommUtil commUtils;
	private Handler mHandler;
	ScaleAnimation animation1,animation2;
	@ViewInject(id=R.id.result_list)
	private ListView resultList;
	/**
	 * The adapter is given this same list instance in onCreate. After that it is only cleared and
	 * refilled, so the adapter and the item click handler read the same data.
	 */
	List<AppsInfo> appsInfoList;
	SpeechResultAdapter adapter;
	AppsDao appDao;
	RequestUtil requestUtil;
	/**
	 * Holds the entry most recently chosen for launch. handleMessage and onActivityResult launch
	 * whatever it holds when the reply arrives, so it must be set before requestUtil.getAppInfo is
	 * called.
	 */
	AppsInfo appsInfo;
	FrameUtil frameUtil;
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// Only a non-zero code is reported; a successful init shows nothing.
			if (code != 0) {
				BaseToast.showToastNotRepeat(context, "初始化失败,错误码："+code, 2000);
			}
		}
	};
	/**
	 * These callbacks drive the screen's states. Speech starts the pulsing rings, end of speech
	 * switches to the recognizing spinner, and an error or the last result returns the screen to
	 * idle.
	 */
	public RecognizerListener recognizerListener=new RecognizerListener()
	{

		@Override
		public void onBeginOfSpeech() {
			Log.d(TAG, "onBeginOfSpeech");
			// Starting a new buffer here drops the text of the previous utterance.
			searchText=new StringBuffer();
			ani1.startAnimation(animation1);
			ani2.startAnimation(animation2);
		}

		@Override
		public void onEndOfSpeech() {
			Log.d(TAG, "onEndOfSpeech");
			ani1.clearAnimation();
			ani2.clearAnimation();
			startSpeech.setImageResource(R.drawable.home_menu_speech);
			recognized.setVisibility(View.VISIBLE);
			// ani is the spinner loaded from R.anim.myrefresh. It runs until onResult with isLast,
			// or onError, clears it.
			recognized.startAnimation(ani);
			state.setText("正在识别中");
			result.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(SpeechError error) {
			// Every animation is stopped and the help web view is shown again, so the next attempt
			// starts from the idle layout.
			BaseToast.showToastNotRepeat(context, (error.getErrorDescription()), 1000);
    		Log.d(TAG, "onError");
			ani1.clearAnimation();
			ani2.clearAnimation();
			recognized.clearAnimation();
			result.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			state.setText("");
			webView.setVisibility(View.VISIBLE);
			recognized.setVisibility(View.INVISIBLE);
			startSpeech.setImageResource(R.drawable.home_menu_speech);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onResult(RecognizerResult results,boolean isLast) {
			Log.d(TAG, "onResult");
			// Empty partial results are skipped; the others are parsed into plain text by
			// JsonParserUtil before appending.
			if (!results.getResultString().equals(""))
			{
				String resultString=results.getResultString();
				String s=JsonParserUtil.parseIatResult(resultString);
				searchText.append(s);
			}
			// Only the last result starts keyword matching; earlier calls only add to the buffer.
			if(isLast)
			{
				String s=searchText.toString();
				startSpeech.setImageResource(R.drawable.home_menu_speech);
				state.setText("");
				recognized.setVisibility(View.INVISIBLE);
				recognized.clearAnimation();
				ani1.clearAnimation();
				ani2.clearAnimation();
				Log.d("dbqiu", s);
				// A result made only of "。" or blank text holds no words, so the user is told
				// nothing was heard and no matching runs.
				if("。".equals(s)||StringUtils.isBlank(s)){
					BaseToast.showToastNotRepeat(SpeechActivity.this, "您好像没有说话哦", 2000);
					return;
				}
				// The list is cleared in place rather than replaced, so the adapter, which holds
				// this same list, shows the new matches.
				if(appsInfoList==null){
					appsInfoList = new ArrayList<AppsInfo>();
				}else{
					appsInfoList.clear();
				}
				
				// Each keyword group below adds at most one entry, however many of its words
				// appear. Groups are checked one by one, so a sentence hitting two groups gives
				// two entries. An ID that appDao does not return is skipped.
				if(s.contains("交通") || s.contains("公交") || s.contains("出行") ){
					appsInfo = appDao.getAppInfoByAppID("2005");
						if(appsInfo!=null){
							appsInfoList.add(appsInfo);
						}
				}
				
				if(s.contains("家政")){
					appsInfo = appDao.getAppInfoByAppID("2006");
					if(appsInfo!=null){
						appsInfoList.add(appsInfo);
					}
				}
				if(s.contains("公益") ||s.contains("志愿") ||s.contains("志愿者") || s.contains("滨湖有帮客") ){
					appsInfo = appDao.getAppInfoByAppID("2004");
					if(appsInfo!=null){
						appsInfoList.add(appsInfo);
					}
				}
				if(s.contains("楼长") || s.contains("物业")){
					appsInfo = appDao.getAppInfoByAppID("2008");
					if(appsInfo!=null){
						appsInfoList.add(appsInfo);
					}
				}
				if(s.contains("办事") ){
					appsInfo = appDao.getAppInfoByAppID("2003");
					if(appsInfo!=null){
						appsInfoList.add(appsInfo);
					}
				}
				// This entry's index is 1 when the text contains 通知 and 0 otherwise. For example,
				// a sentence with only 新闻 gives index 0.
				if(s.contains("通知") || s.contains("新闻") || s.contains("资讯") ){
					appsInfo = appDao.getAppInfoByAppID("2002");
					if(appsInfo!=null){
						if(s.contains("通知")){
							appsInfo.setIndex(1);
						}else{
							appsInfo.setIndex(0);
						}
						appsInfoList.add(appsInfo);
					}
				}
				// These keywords build a local entry with ID "-1" instead of a database lookup.
				// Its index is 0 when 促销, 打折 or 优惠 appears and 1 otherwise, so a phrase with both
				// 超市 and 打折 gets index 0.
				if(s.contains("超市") || s.contains("购物")
						 || s.contains("商家") || s.contains("促销")
						 || s.contains("打折") || s.contains("优惠")
						 || s.contains("周边") || s.contains("美食") || s.contains("餐饮") ){
					appsInfo = new AppsInfo();
					appsInfo.setId("-1");
					appsInfo.setAppName("推荐");
					if(s.contains("促销") || s.contains("打折") || s.contains("优惠")){
						appsInfo.setIndex(0);
					}else{
						appsInfo.setIndex(1);
					}
					appsInfoList.add(appsInfo);
				}
				if(s.contains("党员")){
					appsInfo = appDao.getAppInfoByAppID("2009");
					if(appsInfo!=null){
						appsInfoList.add(appsInfo);
					}
				}
				if(s.contains("圈子") || s.contains("活动") || s.contains("话题")){
					appsInfo = appDao.getAppInfoByAppID("2001");
					if(appsInfo!=null){
						appsInfoList.add(appsInfo);
					}
				}
				if(frameUtil==null){
					frameUtil = new FrameUtil(SpeechActivity.this);
				}
				// With no match, the recognized text is echoed in quotes and the help page is
				// hidden in its place.
				if(appsInfoList.isEmpty()){
					result.setVisibility(View.VISIBLE);
					title.setVisibility(View.VISIBLE);
	    			result.setText("“"+s+"”");
	    			webView.setVisibility(View.GONE);
				}else if(appsInfoList.size()==1){
					// A single "-1" entry is not launched; its index goes back to the caller as
					// the "index" extra with RESULT_OK. A single real app is sent to requestUtil,
					// and the launch continues in handleMessage.
					if(("-1").equals(appsInfoList.get(0).getId())){
						Intent intent = new Intent();
						intent.putExtra("index", appsInfoList.get(0).getIndex());
						setResult(RESULT_OK, intent);
						finish();
					}else{
						appsInfo = appsInfoList.get(0);
						if(appsInfo!=null){
							requestUtil.getAppInfo(appsInfo);			
						}
					}
				}else{
					// Two or more matches switch to the result list. notifyDataSetChanged is
					// needed because the list was changed in place.
					speechLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					keyWord.setText("“"+s+"”");
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}
		
	};
	/**
	 * Works as a toggle. A tap while listening stops recording and lets the recognizer finish with
	 * what it has; otherwise a network connection is needed before starting.
	 */
	private void speech(){
		if (mIat.isListening()) {
			mIat.stopListening();
		} else
		{
			if(NetStateUtil.isNetworkConnected(this))
			{
				ret = mIat.startListening(recognizerListener);
				if (ret != 0) {
					BaseToast.showToastNotRepeat(context, "听写失败,错误码："+ret, 2000);
				}
			}
			else 
			{
				BaseToast.showToastNotRepeat(SpeechActivity.this, "网络未连接，请先连接网络！", 2000);
			}
		}
	}
	/**
	 * Receives replies that RequestUtil posts through mHandler. Only CHECK_PLUGIN is handled, and
	 * false is returned in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what)
		{
		case RequestUtil.CHECK_PLUGIN:// 获取应用信息
			if (result.isFlag()) {
				// A non-null PluginBean opens the update screen with request code 12311 and moves
				// the launch to onActivityResult. Otherwise appsInfo is launched at once.
				PluginBean pluginBean = new Gson().fromJson(result.getData(), PluginBean.class);
				if(pluginBean!=null){
					Intent intent = new Intent(SpeechActivity.this,PluginUpdateActivity.class);
					intent.putExtra("data", new Gson().toJson(pluginBean));
					startActivityForResult(intent, 12311);
				}else{
					frameUtil.startActivity(appsInfo);
				}
			} else {
				BaseToast.showToastNotRepeat(this, result.getErrorName(), 2000);
			}
			break;
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is dropped without calling super, whatever the request
		// code.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 12311:
				frameUtil.startActivity(appsInfo);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		// While the multi-match list is shown, back returns to the search layout instead of
		// closing; with zero or one match the activity finishes.
		if(appsInfoList!=null&&appsInfoList.size()>=2){
			speechLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			appsInfoList.clear();
		}else{
			finish();
		}
	}
	/**
	 * This is the handler named in the ViewInject annotations. Both ring images and the microphone
	 * toggle recognition.
	 */
	public void onClick(View view){
		switch(view.getId()){
		case R.id.speech_btnBack:
			onBackPressed();
			break;
		case R.id.speech_txtHelp:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final View dialogView = this
					.getLayoutInflater().inflate(
							R.layout.speech_search_help_dialog, null);
			View tvKnow = dialogView.findViewById(R.id.tv_know);
			final AlertDialog dialog = builder.create();
			dialog.setView(dialogView, 0, 0, 0, 0);
			dialog.show();
			tvKnow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.ani2:
		case R.id.ani1:	
		case R.id.speech:
			speech();
			break;
		default:
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech);
		// The order matters here. The handler must exist before RequestUtil receives it, and the
		// adapter must be bound to appsInfoList before any result arrives.
		ap = (SZApplication) getApplicationContext();
		mHandler = new Handler(this);
		frameUtil = new FrameUtil(this);
		requestUtil = new RequestUtil(this,mHandler);
		commUtils=new CommUtil();
		appDao = new AppsDao(this);
		appsInfoList = new ArrayList<AppsInfo>();
		adapter = new SpeechResultAdapter( SpeechActivity.this, appsInfoList, R.layout.adapter_speech_result);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the same dispatch as a single match in onResult: a "-1" entry returns its
				// index to the caller, and any other entry is requested through requestUtil.
				if(("-1").equals(appsInfoList.get((int) id).getId())){
					Intent intent = new Intent();
					intent.putExtra("index", appsInfoList.get((int) id).getIndex());
					setResult(RESULT_OK, intent);
					finish();
				}else{
					appsInfo = appsInfoList.get((int) id);
					if(appsInfo!=null){
						requestUtil.getAppInfo(appsInfo);			
					}
				}
			}
		});
		context=this;
		mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Removes the JavaScript interface registered under this name before the local help page
		// loads.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.loadUrl("file:///android_asset/mobile-page/html/speech_helper.html");
		// 初始化识别对象
		mIat=SpeechRecognizer.createRecognizer(this,mInitListener);
		ani=AnimationUtils.loadAnimation(this, R.anim.myrefresh);
		// Both rings scale around their centres. The first follows one sine cycle of
		// CycleInterpolator every 2000 ms, swinging above and below its normal size. The second
		// grows to 1.8 times over 1500 ms and restarts. Both repeat until cleared.
		animation1 = new ScaleAnimation(1.0f, 2f, 1.0f, 2f,
				Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setInterpolator(new CycleInterpolator(1.0f));
        animation1.setDuration(2000);
        animation1.setRepeatCount(Animation.INFINITE);
        animation2 = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
				Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(1500);
        animation2.setRepeatCount(Animation.INFINITE);
        setParam();
        speechLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel drops any session still running before destroy releases the recognizer.
		mIat.cancel();
		mIat.destroy();	
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Reads settings from the application with defaults. With nothing stored, the recognizer gets
	 * Chinese with a mandarin accent, a 4000 ms start timeout, 1000 ms of end silence and no
	 * punctuation. Setting PARAMS to null first clears earlier values.
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter(SpeechConstant.PARAMS, null);

		// 设置语言
		String lag = ap.getString("iat_language_preference",
				"mandarin");
		// Only the exact value en_us selects English; any other stored value, including the
		// default, is used as the Chinese accent.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}
		// 设置语音前端点:静音超时时间，单位ms，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, ap.getString(
				"iat_vadbos_preference", "4000"));
		// 设置语音后端点:后端点静音检测时间，单位ms，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, ap.getString(
				"iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT, ap.getString(
				"iat_punc_preference", "0"));

		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
				.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
	}
}
