/*
 * Fetches the list of issue categories once when the screen opens, then shows either that list or
 * a status view explaining why nothing is listed. getIssueTypeListFromWeb sends one encrypted
 * request. The reply comes back through mHandler to handleMessage, which switches between the
 * status view and the content layout and, for a non-empty list, builds the adapter in
 * initListView. Tapping a category opens IssuesSetByTypeActivity with the tapped row's text as its
 * qstType extra.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.adapter.IssueTypeAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.domain.IssueTypeBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 邻速通-相关者-热点问题-问题分类列表
 */
public class IssuesTypeActivity extends BaseActivity implements Handler.Callback {
	
	
	// 标题栏
	@ViewInject(id = R.id.issue_type_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	// 自定义万能布局
	@ViewInject(id = R.id.cdsv_data)
	private CustomDataStatusView statusView;
	// 热点问题列表展示信息
	// 加载问题类别数据
	@ViewInject(id = R.id.issues_type_listview)
	private ListView issueTypeListView;
	/**
	 * Every branch of handleMessage gives this layout and statusView opposite visibilities.
	 */
	@ViewInject(id = R.id.ll_issue_content)
	private LinearLayout content;

	// 声明handler
	private Handler mHandler;
	// 声明Volley
	private VolleyUtil mVolleyUtil;
	// 声明热点问题适配
	private IssueTypeAdapter adapter;
	private SZApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_issue_type);
		
		application = (SZApplication) this.getApplication();
		// The activity is the handler's callback, so replies are handled in handleMessage on the
		// main thread.
		mHandler = new Handler(this);
		mVolleyUtil = new VolleyUtil(this, mHandler);
		// 加载问题分类列表
		getIssueTypeListFromWeb();
		
	}


	/**
	 * 热点问题分类
	 * 
	 */
	private void getIssueTypeListFromWeb() {
		// 拼接请求参数
		Map<String, String> map = new HashMap<String, String>();
		// The only request field is the community code stored in the application.
		String areaCode = application.getString("community_code");
		map.put("areaCode", areaCode);
		RequestData requestData = CommUtil.sendRequestData(
				"9313fa6b2f2f487db36162711842736b", CommUtil.changeJson(map),
				getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		// The request JSON is encrypted and sent as a key and data pair in form fields k and d.
		EncryptionVO vo = EncryptionService.encrypt(new Gson().toJson(requestData), getApplicationContext());
		params.put("k", vo.getKey());
		params.put("d", vo.getData());
		// The reply arrives under message code 12322, the case that handleMessage matches.
		mVolleyUtil.init("", params,
				12322,
				Request.Method.POST, true, true, "");

	}

	/**
	 * 热点问题分类列表加载
	 * 
	 */
	private void initListView(List<IssueTypeBean> list) {
		// Runs once per successful non-empty reply and builds a fresh adapter around that list.
		adapter = new IssueTypeAdapter(this, list,
				R.layout.item_issue_type_listview);
		issueTypeListView.setAdapter(adapter);
		issueTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The extra is read from the tapped row's issue_type_text view, not from the list
				// item, so it is whatever text the adapter put there.
				TextView type = (TextView) view.findViewById(R.id.issue_type_text);
				Intent intent = new Intent(IssuesTypeActivity.this,IssuesSetByTypeActivity.class);
				intent.putExtra("qstType", type.getText());
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {

		// A message whose code equals VolleyUtil's cancel marker is ignored and the marker is
		// reset to -1.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			SoapResult result = (SoapResult) msg.obj;
			switch (msg.what) {
			case 12322:
				// 获取返回数据
				if (result.isFlag()) {
					Log.d("smartzone:", "帮助与反馈 问题类型" + result.getData());
					Gson gson = new Gson();
					List<IssueTypeBean> list = gson.fromJson(result.getData(),
							new TypeToken<List<IssueTypeBean>>() {
							}.getType());
					// An empty list shows the no-data image and text, with an empty second line.
					if(list.size() == 0){
						statusView.setVisibility(View.VISIBLE);
						content.setVisibility(View.GONE);
						statusView.setTextViewText("暂无数据");
						statusView.setImageViewResource(R.drawable.no_data);
						statusView.setTextViewTextTwo("");
					}else{
						// 展示热点问题列表
						statusView.setVisibility(View.GONE);
						content.setVisibility(View.VISIBLE);
						initListView(list);
					}
				} else {
					statusView.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
					// Error code 100004 selects the no-network message and image; every other
					// failure shows the generic error.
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
			default:
				break;
			}
		}
		// Returning false lets the Handler's own handleMessage run as well, which a plain Handler
		// leaves empty.
		return false;
	}
	
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.issue_type_back:
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		if (mVolleyUtil != null)
			mVolleyUtil.dismiss();
		super.onDestroy();
	}
}
