/*
 * Drives the personal "mine" tab of the home screen. On each resume it swaps between the logged-in
 * and logged-out layouts, shows the locally stored account, and refreshes counts, score and the
 * message badge from the server. Every request here is built the same way: a parameter map is
 * wrapped by CommUtil.sendRequestData with a code string, serialized with Gson, encrypted, and
 * posted as the fields "k" and "d". Each reply comes back to handleMessage through the shared
 * Handler, keyed by an integer what code. Feature taps that wait on the server clear jumpControl
 * so repeated taps are ignored until a reply branch or the next onResume sets it back. The
 * volunteer path chains requests: the certification reply (4099) can trigger the volunteer lookup
 * (4097), which ends in skipToVolunteer.
 */
package com.iflytek.smartzone.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.qrcode.android.CaptureActivity;
import com.iflytek.smartzone.activity.AboutActivity;
import com.iflytek.smartzone.activity.HelpFeedbackActivity;
import com.iflytek.smartzone.activity.HomeActivity;
import com.iflytek.smartzone.activity.JoinActivity;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.activity.MessageActivity;
import com.iflytek.smartzone.activity.MyFansActivity;
import com.iflytek.smartzone.activity.MyFollowActivity;
import com.iflytek.smartzone.activity.MyInfoActivity;
import com.iflytek.smartzone.activity.PluginUpdateActivity;
import com.iflytek.smartzone.activity.SettingActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.ExitPopupwindow;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.Account;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.ImageUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Handler.Callback so that the Handler built in onCreateView delivers every network
 * reply of this fragment to handleMessage.
 */
public class MineFragment extends BaseFragment implements Handler.Callback {
	private static final String TAG = MineFragment.class.getSimpleName();
	/**
	 * Assigned in onAttach by casting the host, so attaching this fragment to any activity that is
	 * not a HomeActivity throws ClassCastException.
	 */
	HomeActivity activity;
	@ViewInject(id = R.id.mine_head_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout headLayout;// 头像昵称layout
	@ViewInject(id = R.id.attention_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout attentionLayout;// 关注布局
	@ViewInject(id = R.id.fans_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout fansLayout;// 粉丝布局
	@ViewInject(id = R.id.community_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout communityLayout;// 讨论布局
	@ViewInject(id = R.id.transaction_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout transactionLayout;// 易货布局
	@ViewInject(id = R.id.score_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout scoreLayout;// 积分商城布局
	@ViewInject(id = R.id.friend_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout friendLayout;// 邻里圈布局
	@ViewInject(id = R.id.love_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout loveLayout;// 爱友圈布局
	@ViewInject(id = R.id.service_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout serviceLayout;// 贴心管家布局
	@ViewInject(id = R.id.qr_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout qrLayout;// 二维码布局
	@ViewInject(id = R.id.help_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout helpLayout;// 帮助与反馈布局
	@ViewInject(id = R.id.about_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout aboutLayout;// 关于我们布局
	@ViewInject(id = R.id.mine_head_pic)
	private ImageView headView;// 头像图标
	@ViewInject(id = R.id.mine_news)
	private ImageView newsLayout;// 消息布局
	@ViewInject(id = R.id.mine_nickname)
	private TextView nameView;// 名字
	@ViewInject(id = R.id.mine_score_num)
	private TextView mine_score_num;// 积分
	@ViewInject(id = R.id.mine_login_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout loginLayout;// 未登录时布局
	@ViewInject(id = R.id.phone_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout phoneLayout;// 未登录时布局

	@ViewInject(id = R.id.setting_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout setting;// 设置

	@ViewInject(id = R.id.setting_layout_01, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout setting1;// 设置1

	@ViewInject(id = R.id.join_layout, listenerName = "onClick", methodName = "onClick")
	private RelativeLayout joinLayout;// 申请布局
	@ViewInject(id = R.id.attention_num)
	private TextView attentionView;// 关注布局数量
	@ViewInject(id = R.id.fans_num)
	private TextView fansView;// 粉丝布局数量

	@ViewInject(id = R.id.iv_new_status)
	private ImageView iv_new_status;// 有无新消息

	@ViewInject(id = R.id.iv_line_2)
	private ImageView iv2;// 分割线2

	@ViewInject(id = R.id.iv_line_3)
	private ImageView iv3;// 分割线3
	/**
	 * Shared request helper used through init for what codes 4099, 12337 and 12310; other requests
	 * create their own VolleyUtil. handleMessage reads its cancel code to drop cancelled replies.
	 */
	private VolleyUtil mVolleyUtil;
	@ViewInject(id = R.id.login_head_layout)
	private LinearLayout loginHeadLayout;
	@ViewInject(id = R.id.login_body_layout)
	private LinearLayout loginBodyLayout;
	@ViewInject(id = R.id.un_login_head_layout)
	private LinearLayout unLoginHeadLayout;
	SZApplication application;
	private AccountDao accountDao;

	private Account account;
	private Handler handler;
	AppsDao appDao;
	FrameUtil frameUtil;
	RequestUtil requestUtil;
	public Map<String, String> appDataMap;
	ExitPopupwindow mDialog;
	ExitPopupwindow mPartyDialog;
	/**
	 * Last auditStatus from a 4097 reply; the same value is also stored in the application under
	 * "is_volunteer", which skipToVolunteer reads.
	 */
	private String auditStatus = "";
	/**
	 * Tap gate for the feature entries that start a server round trip or launch an app. It is
	 * cleared on tap and set back in onResume and in the 4099, 4097, 4100-failure and
	 * CHECK_PLUGIN-failure reply branches.
	 */
	private volatile boolean jumpControl = true;

	/**
	 * Asks the server for the user's real-name certification state through the shared helper; the
	 * reply arrives as what 4099, and the init call is given a loading message to show.
	 */
	private void getCertifyInfo(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		RequestData reqData = CommUtil.sendRequestData("S4007", CommUtil.changeJson(map), getActivity());
		Map<String, String> parMap = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(reqData), activity);
		parMap.put("k", encryptionVO.getKey());
		parMap.put("d", encryptionVO.getData());
		mVolleyUtil.init("", parMap, 4099, Request.Method.POST, true, true, "正在加载，请稍后...");
	}

	/**
	 * Volunteer id cached from the 4097 reply, or re-read from the application's "volunteer_id" in
	 * skipToVolunteer.
	 */
	private String volunteerId = "";

	/**
	 * 从web检查是否填写志愿者信息
	 */
	@SuppressWarnings("unchecked")
	private void getVolunteerFromWeb() {
		// The body is written as a JSON-like string with the current userId inserted directly,
		// then wrapped under "jsonStr".
		Map<String, String> map = new HashMap<String, String>();
		map.put("jsonStr", "{head:{},body:{userId:" + application.getString("userId") + "}}");
		RequestData reqData = CommUtil.sendRequestData("Gyai0017", CommUtil.changeJson(map),
				getActivity());
		Map<String, String> parMap = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(reqData), activity);
		parMap.put("k", encryptionVO.getKey());
		parMap.put("d", encryptionVO.getData());

		// A new VolleyUtil is created for each call; its reply reaches handleMessage as what 4097.
		new VolleyUtil(activity, "", parMap, handler, 4097,
				Request.Method.POST, false, "").sendCommRequest();
	}

	/**
	 * 从web检查是否填写党员先锋信息
	 */
	@SuppressWarnings("unchecked")
	private void getPartyFromWeb() {
		// Sends the userId with an empty firstLanding; the reply arrives as what 4100, where state
		// "1" opens the feature and any other state shows the report dialog.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", application.getString("userId"));
		map.put("firstLanding", "");
		RequestData reqData = CommUtil.sendRequestData("BHPARTY1001", CommUtil.changeJson(map),
				getActivity());
		Map<String, String> parMap = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(reqData), activity);
		parMap.put("k", encryptionVO.getKey());
		parMap.put("d", encryptionVO.getData());

		new VolleyUtil(activity, "", parMap, handler, 4100,
				Request.Method.POST, false, "").sendCommRequest();
	}

	/**
	 * 查询消息状态
	 */
	private void initMsgStatus() {
		// Uses the userId, or an empty string when none is stored; the reply is handled as what
		// 12337.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", application.getString("userId", ""));

		RequestData reqData = CommUtil.sendRequestData("0ad1094f78ea48e4add1cc9fb3a9d8fb", CommUtil.changeJson(map),
				getActivity());
		Map<String, String> parMap = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(reqData), activity);
		parMap.put("k", encryptionVO.getKey());
		parMap.put("d", encryptionVO.getData());
		// The two false flags and empty text differ from getCertifyInfo's call, which passes true,
		// true and a loading message.
		mVolleyUtil.init("", parMap, 12337, Request.Method.POST, false, false, "");
	}

	/**
	 * Fires three independent requests, and their replies may arrive in any order: follow and fan
	 * counts (PCPF0014, what 12309), the discussion count (what 12310) and the score (INTE0001,
	 * what 8204).
	 */
	public void initData() {
		// 发送请求
		Map<String, String> map = new HashMap<String, String>();
		JsonObject json = new JsonObject();
		JsonObject headObj = new JsonObject();
		headObj.addProperty("token", "");
		headObj.addProperty("encrypt", "");
		headObj.addProperty("version", "");
		JsonObject body = new JsonObject();
		body.addProperty("userId", application.getString("userId", ""));
		// community_code is read without a default, unlike userId just above.
		body.addProperty("community", application.getString("community_code"));
		json.add("head", headObj);
		json.add("body", body);
		map.put("jsonStr", json.toString());
		RequestData reqData = CommUtil.sendRequestData("PCPF0014", CommUtil.changeJson(map),
				getActivity());
		Map<String, String> parMap = new HashMap<String, String>();

		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(reqData), activity);
		parMap.put("k", encryptionVO.getKey());
		parMap.put("d", encryptionVO.getData());
		// Unlike the other requests, this one is sent with sendRequest("") rather than
		// sendCommRequest.
		new VolleyUtil(activity, "", parMap, handler, 12309, Request.Method.POST,
				false, "").sendRequest("");

		// 查询讨论数
		Map<String, String> participateMap = new HashMap<String, String>();
		participateMap.put("userId", application.getString("userId", ""));

		RequestData discussMsgReq = CommUtil.sendRequestData("fea895c746f54f5daabaf8dabd58d5b3",
				CommUtil.changeJson(participateMap), getActivity());
		Map<String, String> parMaps = new HashMap<String, String>();
		EncryptionVO serVO = EncryptionService.encrypt(new Gson().toJson(discussMsgReq), activity);
		parMaps.put("k", serVO.getKey());
		parMaps.put("d", serVO.getData());
		// Reuses the shared helper, so this reply is subject to the cancel-code check at the top
		// of handleMessage.
		mVolleyUtil.init("", parMaps, 12310, Request.Method.POST, false,
				false, "");

		Map<String, String> inteparam = new HashMap<String, String>();
		inteparam.put("ver", "v0.5");
		inteparam.put("userId", application.getString("userId", ""));
		inteparam.put("community", application.getString("community_code"));
		inteparam.put("appSubCode", "");
		RequestData inteReqData = CommUtil.sendRequestData("INTE0001",
				CommUtil.changeJson(inteparam), getActivity());
		Map<String, String> inteParMap = new HashMap<String, String>();
		EncryptionVO inteEncryptionVO = EncryptionService.encrypt(new Gson().toJson(inteReqData), activity);
		inteParMap.put("k", inteEncryptionVO.getKey());
		inteParMap.put("d", inteEncryptionVO.getData());
		// The score reply updates mine_score_num directly and is not stored on the account.
		new VolleyUtil(activity, "", inteParMap, handler, 8204, Request.Method.POST, false, "")
				.sendCommRequest();

	}

	/**
	 * A null account leaves all views as they are. Blank counts show "0", a blank nickname shows
	 * the "not set" placeholder, and the avatar is loaded rounded at size 60, with icon_no_head as
	 * the default image.
	 */
	private void setData(Account ac) {
		if (ac != null) {
			if (StringUtils.isNotBlank(ac.getAttentionNum())) {
				attentionView.setText(ac.getAttentionNum());
			} else {
				attentionView.setText("0");
			}
			if (StringUtils.isNotBlank(ac.getFansNum())) {
				fansView.setText(ac.getFansNum());
			} else {
				fansView.setText("0");
			}

			if (StringUtils.isNotBlank(ac.getNickName())) {
				nameView.setText(ac.getNickName());
			} else {
				nameView.setText("尚未设置昵称");
			}

			// 设置头像
			ImageUtil.loadRoundImg(application, R.drawable.icon_no_head, 60, ac.getHeadAddress(), "", headView);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (HomeActivity) activity;
	}

	/**
	 * Simple entries start their screen straight away. Entries guarded by jumpControl either start
	 * a server request or launch an app record through appDao. Login and QR scan use the host
	 * activity's startActivityForResult, so their results go to the host and not to this
	 * fragment's handler, even though codes 12309 and 12310 match what codes used here.
	 */
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.attention_layout:// 关注布局
			it = new Intent(activity, MyFollowActivity.class);
			activity.startActivity(it);
			break;
		case R.id.fans_layout:// 粉丝布局
			it = new Intent(activity, MyFansActivity.class);
			activity.startActivity(it);
			break;
		case R.id.community_layout:// 讨论布局
			it = new Intent(activity, MessageActivity.class);
			activity.startActivity(it);
			break;
		case R.id.transaction_layout:// 易货布局
			// The party check decides the next step in the 4100 reply branch.
			if (jumpControl) {
				jumpControl = false;
				getPartyFromWeb();
			}
			break;
		case R.id.mine_login_layout:// 登录布局
			it = new Intent(activity, LoginActivity.class);
			activity.startActivityForResult(it, 12309);
			break;
		case R.id.mine_head_layout:// 头像昵称布局
			it = new Intent(activity, MyInfoActivity.class);
			activity.startActivity(it);
			break;
		case R.id.score_layout:// 积分商城
			if (jumpControl) {
				jumpControl = false;
				
				// App "3005" is launched directly without a plugin check, and jumpControl stays
				// false until the next onResume.
				appsInfo = appDao.getAppInfoByAppID("3005");
				frameUtil.startActivity(appsInfo);
				
			}
			break;
		case R.id.friend_layout:// 邻里圈
			if (jumpControl) {
				jumpControl = false;
				// RequestUtil was given this fragment's handler, and the appsInfo field kept here
				// is what the CHECK_PLUGIN branch later launches. The host activity receives the
				// same record.
				appsInfo = appDao.getAppInfoByAppID("3004");
				requestUtil.getAppInfo(appsInfo);
				activity.appsInfo = appsInfo;
			}
			break;
		case R.id.love_layout:// 爱友圈
			if (jumpControl) {
				jumpControl = false;
				// The account is reloaded only when logged in; otherwise the field keeps whatever
				// it last held.
				if (application.isLogin()) {
					account = accountDao.getAccountByUserId(application.getString("userId", ""));
				}
				// A certified user goes straight to the volunteer lookup (4097). Otherwise the
				// certification is fetched first (4099). If neither applies, no request is sent
				// and the gate stays closed until onResume.
				if (application.isCertify()) {
					getVolunteerFromWeb();
				} else if (account != null && StringUtils.isNotBlank(account.getUserId())) {
					getCertifyInfo(account.getUserId());
				}

			}

			break;
		case R.id.service_layout:// 贴心管家
			if (jumpControl) {
				jumpControl = false;
				appsInfo = appDao.getAppInfoByAppID("3007");
				requestUtil.getAppInfo(appsInfo);
				activity.appsInfo = appsInfo;
			}

			break;
		case R.id.qr_layout:// 二维码
			it = new Intent(activity, CaptureActivity.class);
			// Request code 12310 goes to the host activity's result handling.
			activity.startActivityForResult(it, 12310);

			break;
		case R.id.setting_layout:// 设置
			it = new Intent(activity, SettingActivity.class);
			activity.startActivity(it);
			break;
		case R.id.join_layout:// 申请
			it = new Intent(activity, JoinActivity.class);
			activity.startActivity(it);

			break;
		case R.id.setting_layout_01:// 设置01
			it = new Intent(activity, SettingActivity.class);
			activity.startActivity(it);
			break;
		case R.id.help_layout:// 帮助与反馈
			it = new Intent(activity, HelpFeedbackActivity.class);
			// The help screen receives the userId as an extra, or an empty string when none is
			// stored.
			it.putExtra("userId", application.getString("userId", ""));
			activity.startActivity(it);
			break;
		case R.id.about_layout:// 关于我们
			it = new Intent(activity, AboutActivity.class);
			activity.startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		application = (SZApplication) activity.getApplicationContext();
		handler = new Handler(this);
		mVolleyUtil = new VolleyUtil(activity, handler);
		appDao = new AppsDao(activity);
		accountDao = new AccountDao(activity);
		frameUtil = new FrameUtil(activity);
		requestUtil = new RequestUtil(activity, handler);
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public void onDestroy() {
		// mVolleyUtil is only created in onCreateView, hence the null guard.
		if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopens the tap gate every time the tab becomes visible, including after returning from
		// a launched feature whose branch left it closed.
		jumpControl = true;
		if (application.isLogin()) {
			unLoginHeadLayout.setVisibility(View.GONE);
			loginBodyLayout.setVisibility(View.VISIBLE);
			loginHeadLayout.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			setting1.setVisibility(View.GONE);

			// Shows the cached account at once; initData and initMsgStatus then refresh it once
			// their replies arrive.
			account = accountDao.getAccountByUserId(application.getString("userId", ""));
			setData(account);
			initData();
			initMsgStatus();
		} else {
			// 设置默认积分值
			mine_score_num.setText("0积分");
			unLoginHeadLayout.setVisibility(View.VISIBLE);
			loginBodyLayout.setVisibility(View.GONE);
			loginHeadLayout.setVisibility(View.GONE);
			// Clears the host's new-message flag so no badge remains after logout.
			activity.setNewStatus(false);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
			setting1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An uncertified user only gets a toast. A certified user with no volunteer id gets the join
	 * dialog. Otherwise "is_volunteer" is parsed as an integer: 0 and 3 show the waiting toast, 1
	 * opens app "3001" through the plugin check, and 2 offers the join dialog again. Other numbers
	 * match no case and do nothing.
	 */
	private void skipToVolunteer() {
		if (!application.isCertify()) {
			BaseToast.showToastNotRepeat(activity, "您还没有实名认证", 2000);
		} else {
			// 如果是空提示填写志愿者信息
			volunteerId = application.getString("volunteer_id", "");
			if (TextUtils.isEmpty(volunteerId)) {
				showDialog();
			} else {
				switch (Integer.parseInt(application.getString("is_volunteer", ""))) {
				case 0:// 审核中
					BaseToast.showToastNotRepeat(activity, "亲，雷锋大队长正在审核你的志愿者申请，请耐心等待哦。", 2000);
					break;
				case 1:// 审核成功
						// 志愿者
					appsInfo = appDao.getAppInfoByAppID("3001");
					requestUtil.getAppInfo(appsInfo);
					activity.appsInfo = appsInfo;
					break;
				case 2:// 审核不通过
					// 弹窗提示用户是否申请志愿者
					showDialog();
					break;
				case 3:// 审核中
					BaseToast.showToastNotRepeat(activity, "亲，雷锋大队长正在审核你的志愿者申请，请耐心等待哦。", 2000);
					break;
				}
			}
		}
	}

	/**
	 * Latest app record chosen by a tap or reply; the CHECK_PLUGIN branch launches it when no
	 * update is needed.
	 */
	AppsInfo appsInfo;

	@Override
	public boolean handleMessage(Message msg) {
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
		} else {
			SoapResult result = (SoapResult) msg.obj;
			JsonObject root = null;
			JsonParser parser = new JsonParser();
			JsonObject hook = null;
			switch (msg.what) {
			case 12337:
				if (result.isFlag()) {
					JsonParser par = new JsonParser();
					// The data is a JSON string value; exactly "1" shows the badge and sets the
					// host's new-status flag, and any other value hides both.
					String jsonStrs = par.parse(result.getData()).getAsString();
					if ("1".equals(jsonStrs)) {
						iv_new_status.setVisibility(View.VISIBLE);
						activity.setNewStatus(true);
					} else {
						iv_new_status.setVisibility(View.INVISIBLE);
						activity.setNewStatus(false);
					}
				}
				break;
			case 4099:
				// The account is reloaded from the database, and each field present in the reply
				// overwrites the stored one. A blank certification type defaults to "1".
				Account ac = accountDao.getAccountByUserId(application.getString("userId", ""));
				if (result.isFlag()) {
					String str = result.getData();
					String value = "";
					if (StringUtils.isNotBlank(str)) {
						JsonObject jo = new JsonParser().parse(str).getAsJsonObject();
						String code = "";
						if (jo.get("code") != null) {
							code = jo.get("code").getAsString();
						}
						if (jo.get("value") != null) {
							value = jo.get("value").getAsString();
						}

						if (jo.get("name") != null) {
							ac.setName(jo.get("name").getAsString());
						}
						if (jo.get("sfzh") != null) {
							ac.setSfzh(jo.get("sfzh").getAsString());
						}
						if (jo.get("sfzhfront") != null) {
							ac.setSfzhFront(jo.get("sfzhfront").getAsString());
						}
						if (jo.get("sfzhopposite") != null) {
							ac.setSfzhOpposite(jo.get("sfzhopposite").getAsString());
						}
						if (jo.get("type") != null) {
							ac.setCertifyType(jo.get("type").getAsString());
						}
						if (StringUtils.isBlank(ac.getCertifyType())) {
							ac.setCertifyType("1");
						}
						if (jo.get("validType") != null) {
							ac.setAuthenticateLevel(jo.get("validType").getAsString());
						}
						// The reply code maps to isAuthority: USER_NOTAUTH "0", USER_AUTH_CHECKING
						// "1", USER_AUTHED "2", USER_AUTH_TIMEOUT "3", USER_AUTH_DENYCHECKING "4",
						// and any other code "0". Only USER_AUTHED moves on, sending the 4097
						// volunteer lookup.
						if ("USER_NOTAUTH".equals(code)) {// 未认证
							ac.setIsAuthority("0");
							BaseToast.showToastNotRepeat(activity, "您还没有实名认证", 2000);
						} else if ("USER_AUTH_CHECKING".equals(code)) {// 认证在审核中
							ac.setIsAuthority("1");
							BaseToast.showToastNotRepeat(activity, "您的实名认证还在审核中", 2000);
						} else if ("USER_AUTHED".equals(code)) {// 已认证
							ac.setIsAuthority("2");
							getVolunteerFromWeb();
						} else if ("USER_AUTH_TIMEOUT".equals(code)) {// 认证失败
							BaseToast.showToastNotRepeat(activity, "您还没有实名认证", 2000);
							ac.setIsAuthority("3");
						} else if ("USER_AUTH_DENYCHECKING".equals(code)) {
							BaseToast.showToastNotRepeat(activity, "您还没有实名认证", 2000);
							ac.setIsAuthority("4");
						} else {
							BaseToast.showToastNotRepeat(activity, "您还没有实名认证", 2000);
							ac.setIsAuthority("0");
						}
						// value defaults to an empty string when the reply lacks it, so an older
						// image URL is overwritten.
						ac.setCertifyImgUrl(value);
						// The new state is written both to the application setting "user_certify"
						// and to the database.
						application.setString("user_certify", ac.getIsAuthority());
						accountDao.saveOrUpdateAccount(ac);
					}
				} else {
					BaseToast.showToastNotRepeat(activity, "获取认证信息失败", 2000);
				}
				// The gate reopens here even when USER_AUTHED has just started the 4097 request.
				jumpControl = true;
				break;
			case 12310:
				if (result.isFlag()) {
					if (account == null) {
						account = accountDao.getAccountByUserId(application.getString("userId", ""));
					}
					// The data is read as an integer and stored as text; for example, data 7
					// becomes communityNum "7".
					account.setCommunityNum("" + parser.parse(result.getData()).getAsInt());
					accountDao.saveOrUpdateAccount(account);
					setData(account);
				}
				break;
			// 获取自己关注和粉丝数量的接口
			case 12309:
				// A missing fansCount or followUserCount is saved as "0" instead of keeping the
				// old number. The updated account is then stored and shown.
				if (result.isFlag()) {
					JsonParser ps = new JsonParser();
					root = ps.parse(result.getData()).getAsJsonObject();
					if (account == null) {
						account = accountDao.getAccountByUserId(application.getString("userId", ""));
					}
					if (root.has("fansCount")) {
						account.setFansNum(root.get("fansCount").getAsString());
					} else {
						account.setFansNum("0");
					}
					if (root.has("followUserCount")) {
						account.setAttentionNum(root.get("followUserCount").getAsString());
					} else {
						account.setAttentionNum("0");
					}
					accountDao.saveOrUpdateAccount(account);
					setData(account);
				}
				break;
			case 4097:
				if (result.isFlag()) {
					root = new JsonParser().parse(result.getData()).getAsJsonObject();
					JsonObject head = root.getAsJsonObject("responseHead");
					JsonObject body2 = root.getAsJsonObject("body");
					// Only head code "100100" is acted on. Missing auditStatus or volunteerId are
					// saved as empty strings, which clears values from earlier replies before
					// skipToVolunteer reads them.
					if (head != null && head.get("code") != null) {
						if ("100100".equals(head.get("code").getAsString())) {

							if (body2 != null && body2.get("auditStatus") != null) {
								auditStatus = body2.get("auditStatus").getAsString();
								application.setString("is_volunteer", auditStatus);
							} else {
								application.setString("is_volunteer", "");
							}

							if (body2 != null && body2.get("volunteerId") != null) {
								volunteerId = body2.get("volunteerId").getAsString();
								application.setString("volunteer_id", volunteerId);
							} else {
								application.setString("volunteer_id", "");
							}

							// auditStatus：0待审核，1审核通过，2审核拒绝，3审核中
							skipToVolunteer();
						}
					}
				}
				// Reopened whatever the reply was, so a failed lookup does not lock the entry.
				jumpControl = true;
				break;
			// Reply to RequestUtil.getAppInfo. A non-null PluginBean opens the update screen with
			// request code 12311. When Gson yields null, such as for empty data, the stored
			// appsInfo is launched with appDataMap. The gate reopens only on failure.
			case RequestUtil.CHECK_PLUGIN:
				if (result.isFlag()) {
					PluginBean plugin = new Gson().fromJson(result.getData(), PluginBean.class);
					if (plugin != null) {
						Intent intent = new Intent(activity, PluginUpdateActivity.class);
						intent.putExtra("data", new Gson().toJson(plugin));
						activity.startActivityForResult(intent, 12311);
					} else {
						frameUtil.startActivityWithData(appsInfo, appDataMap);
					}
				} else {
					jumpControl = true;
					BaseToast.showToastNotRepeat(activity, result.getErrorName(), 2000);
				}
				break;
			case 4100:
				if (result.isFlag()) {
					hook = (new JsonParser()).parse(result.getData()).getAsJsonObject();
					// The reply must carry "flag" and, when it is true, a "data" object with
					// "state"; reason and firstLanding are optional and default to empty.
					boolean flag = hook.get("flag").getAsBoolean();
					if (flag) {
						JsonObject data = hook.getAsJsonObject("data");
						String state = data.get("state").getAsString();
						String reason = "";
						String firstLanding = "";
						if (data.has("reason")) {
							reason = data.get("reason").getAsString();
						}
						if (data.has("firstLanding")) {
							firstLanding = data.get("firstLanding").getAsString();
						}
						// State "1" opens app "3006" through the plugin check; any other state
						// reopens the gate and shows the report dialog.
						if ("1".equals(state)) {
							appsInfo = appDao.getAppInfoByAppID("3006");
							requestUtil.getAppInfo(appsInfo);
							activity.appsInfo = appsInfo;
						} else {
							jumpControl = true;
							showPartyDialog(state, reason, firstLanding);
						}
					} else {
						jumpControl = true;
						BaseToast.showToastNotRepeat(activity, "获取信息失败", 2000);
					}
				} else {
					jumpControl = true;
					BaseToast.showToastNotRepeat(activity, result.getErrorName(), 2000);
				}
				break;
			case 8204:
				// When flag is true and "integral" is present, the score shows with the "积分"
				// suffix; for example, "120" becomes "120积分", and a blank value shows "0积分". A
				// missing "integral" leaves the text unchanged.
				if (result.isFlag()) {
					hook = (new JsonParser()).parse(result.getData()).getAsJsonObject();
					boolean flag = hook.get("flag").getAsBoolean();
					if (flag) {
						JsonObject data = hook.getAsJsonObject("data");
						if (data.get("integral") != null) {
							if (StringUtils.isBlank(data.get("integral").getAsString())) {
								mine_score_num.setText("0积分");
							} else {
								mine_score_num.setText(data.get("integral").getAsString() + "积分");
							}
						}
					}
				}
				break;
			}
		}

		return false;
	}

	/**
	 * A new popup is built only when none is showing, so repeated replies do not stack dialogs. A
	 * freshly inflated layout view is the anchor given to showAtLocation at the bottom.
	 */
	private void showDialog() {
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new ExitPopupwindow("亲，你还不是志愿者，现在去申请加入吧", "取消", "加入志愿者", activity,
					new VolunteerApplyListener(this));
			View view = LayoutInflater.from(activity).inflate(R.layout.activity_my_info, null);
			mDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Uses the same show-once check as showDialog, with its own popup field so the two dialogs do
	 * not replace each other. state and reason go to the listener.
	 */
	private void showPartyDialog(final String state, final String reason, final String firstLanding) {
		if (mPartyDialog == null || !mPartyDialog.isShowing()) {
			mPartyDialog = new ExitPopupwindow("只有完成党员报到的用户才有此权限", "取消", "马上去报到", activity,
					new PartyReportListener(this, state, reason));
			View view = LayoutInflater.from(activity).inflate(R.layout.activity_my_info, null);
			mPartyDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}
}
