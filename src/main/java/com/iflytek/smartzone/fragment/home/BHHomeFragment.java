/*
 * Hosts a local HTML home page in a web view and serves as that page's native bridge. The page
 * calls BHHomeComponents.onExec with an action and arguments. Each call either starts an activity,
 * reads local app records, or builds a network request. Each request method puts its parameters in
 * a map, wraps them with CommUtil.sendRequestData under a service code, encrypts the JSON into "k"
 * and "d" fields and sends it through VolleyUtil with a numeric message code and the page's
 * callback id. Replies reach handleMessage, which switches on that code and pushes the data back
 * to the page through loadFrameJavaScript.
 */
package com.iflytek.smartzone.fragment.home;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.activity.CommunityNewsActivity;
import com.iflytek.smartzone.activity.CommunityNewsDetailActivity;
import com.iflytek.smartzone.activity.HomeActivity;
import com.iflytek.smartzone.activity.HotListActivity;
import com.iflytek.smartzone.activity.LoginActivity;
import com.iflytek.smartzone.activity.MyInfoActivity;
import com.iflytek.smartzone.activity.NewListActivity;
import com.iflytek.smartzone.activity.PluginUpdateActivity;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.ChooseZonePopupWindow;
import com.iflytek.smartzone.customview.ExitPopupwindow;
import com.iflytek.smartzone.customview.NoZoomWebview;
import com.iflytek.smartzone.dao.AccountDao;
import com.iflytek.smartzone.dao.AppsDao;
import com.iflytek.smartzone.domain.AppsInfo;
import com.iflytek.smartzone.domain.PluginBean;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.FrameUtil;
import com.iflytek.smartzone.util.NetStateUtil;
import com.iflytek.smartzone.util.RequestUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that mHandler, built in onCreateView, routes every request reply
 * to handleMessage. The reply runs on the thread that created the handler.
 */
public class BHHomeFragment extends BaseFragment implements Handler.Callback{
	
	private static final String TAG = BHHomeFragment.class.getSimpleName();
    private LinearLayout webLayout;
    /**
     * Assigned in onAttach and read by onCreateView, so attachment must come before any other use
     * of this field.
     */
    Activity activity;
    
	BaseWebView webView;
	/**
	 * Extra launch data built by the popClick action. It is also read later by the CHECK_PLUGIN
	 * reply when it starts the app directly.
	 */
	public Map<String,String> appDataMap;
	/**
	 * Click lock that stops repeated app launches. It is set when a launch begins. It is cleared
	 * in onResume, when the fragment becomes visible again, and when a CHECK_PLUGIN reply arrives.
	 */
	private boolean isClick = false;
	/**
	 * 用于弹出选区框
	 */
    private ChooseZonePopupWindow chooseZonePopupWindow;
    SZApplication application;
    /**
     * Page size and page index for the notify request. The "notify" action overwrites both before
     * getNotifyFromWeb reads them; until then each is "1".
     */
    String newsPageSize="1";
    String newsCurrentPage="1";
    /**
     * Shared request helper used by the init-style requests and dismissed in onDestroyView. The
     * delete, praise and list requests build their own VolleyUtil instead.
     */
    private VolleyUtil mVolleyUtil;
    private Handler mHandler;
    RequestUtil requestUtil;
    ExitPopupwindow deleteDialog;
    AppsDao appsDao;
    private AccountDao accountDao;
    /**
     * Last app records looked up by an action. appsInfo is read again by the CHECK_PLUGIN reply to
     * start the app.
     */
    List<AppsInfo> appsInfoList;
    AppsInfo appsInfo;
    FrameUtil frameUtil;
    Gson gson;
	
	public BHHomeFragment() {
    }
    
    
	@SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// Depends on onAttach having stored activity first.
		application = (SZApplication) activity.getApplication();
		// Binds the handler to the looper of the calling thread, so handleMessage runs on the same
		// thread as onCreateView.
		mHandler = new Handler(this);
		// Both helpers post their replies to mHandler, which is why mHandler is created before
		// them.
		mVolleyUtil = new VolleyUtil(activity, mHandler);
		requestUtil = new RequestUtil(activity, mHandler);
        View view = inflater.inflate(R.layout.fragment_fxhome, null);
        // The web view is created in code rather than inflated, then added to the home_web_view
        // container below.
        webView = new NoZoomWebview(activity);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL); 
        webView.loadUrl("file:///android_asset/mobile-page/html/home-FX.html");
        // Exposes BHHomeComponents to the page under the name "FXHomeComponents". The page's calls
        // arrive in onExec.
        webView.registerComponents("FXHomeComponents", new BHHomeComponents());
        webLayout = (LinearLayout) view.findViewById(R.id.home_web_view);
        webLayout.addView(webView);
        return view;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These helpers are created here rather than in onCreateView. Bridge actions that use
		// appsDao, frameUtil or gson, and refreshHomeFragment's use of accountDao, need this
		// method to have run.
		appsDao = new AppsDao(activity);
		accountDao =new AccountDao(activity);
		frameUtil =new FrameUtil(activity);
		gson =new Gson();
		// 首页 复核调用自动登入的步骤
		if (application.isLogin() == false
				&& StringUtils
						.isNotBlank(application.getString("auto_login"))) {
			// Runs only while logged out with a non-blank stored "auto_login" value. LoginActivity
			// is started with the extra "auto_login" set to "1".
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("auto_login", "1");
			activity.startActivity(intent);
		}
		/**
		 * 数据刷新
		 */
		refreshHomeFragment();
	}
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public void onDestroyView() {
    	// Dismisses the shared request helper before the web view is torn down, so it does not
    	// outlive the view.
    	if (mVolleyUtil != null) {
			mVolleyUtil.dismiss();
		}
		// The web view is detached from its container before destroy(), and its children are
		// removed first.
		if (webView != null) {
			if (webLayout != null)
				webLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
        super.onDestroyView();
        
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view releases the click lock, like onResume does.
        if(!hidden){
			setIsClick(false);
		}
    }
    
    /**
     * Setter and getter are both synchronized, so a write from one thread is seen by a later read
     * on another.
     */
    final synchronized void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }
    
    final synchronized boolean getIsClick() {
		return isClick;
	}    
    
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releasing the lock here re-enables launches after returning from a launched app or login
        // screen. The refresh then pushes the current avatar to the page again.
        setIsClick(false);
        refreshHomeFragment();
    }
    
    /**
     * H5回调Component
     *
     */
    public class BHHomeComponents extends AbsComponents {
    	/**
    	 * Same instance that getFragment returns; the onExec branches reach the fragment's state
    	 * through this field.
    	 */
    	final BHHomeFragment fragment;
    	
    	public BHHomeComponents() {
    		this.fragment = BHHomeFragment.this;
    	}
    	
    	// 供删除确认按钮的回调访问所在页面
    	BHHomeFragment getFragment() {
    		// Used by DeleteConfirmListener to call the delete requests and dismiss deleteDialog.
    		return BHHomeFragment.this;
    	}
    	
    	/**
    	 * 点赞操作
    	 * @param targetId  对应附带参数的targetId
    	 * @param praiseType 对应praiseType
    	 * @param type 对应type
    	 * @param callBackMethod 对应回调的
    	 */
    	public void prizedTag(final String targetId,final String praiseType,final String type,final String callBackMethod){
    		// The praise type is passed in second place, matching userPrize's parameter order.
    		userPrize(targetId,praiseType,type,callBackMethod);
    	}
    	
		/**
		 * 删除活动或删除话题操作
		 * 
		 * @param id
		 * @param callBackMethod
		 */
		public void deleteTag(final String type, final String id,
				final String callBackMethod) {
			// Overwrites deleteDialog with a new dialog each time. DeleteConfirmListener dismisses
			// whatever the field holds when OK is pressed. Cancel only dismisses.
			deleteDialog = new ExitPopupwindow(activity, R.drawable.no, R.style.MinCompressAlertDialogTheme);
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.setDialogTitle("亲！确认要删除此帖子吗？");
			deleteDialog.setButtonOkText("确定");
			deleteDialog.setButtonCancelText("取消");
			deleteDialog.setButtonOkListener(new DeleteConfirmListener(this, type, id, callBackMethod));
			deleteDialog
					.setButtonCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteDialog.dismiss();
						}
					});
			deleteDialog.show();
		} 

    /**
     * No setup is needed; the component reads everything through the fragment field.
     */
    @Override
    protected void onInit(Context context, BrowserCore core) {
    }

    /**
     * Dispatches on action; args holds the page's positional arguments. Only "balloon" with data
     * returns a result directly. Every other path returns null, and answers reach the page later
     * through callbackId.
     */
    @Override
    protected ComponentsResult onExec(String action,
            String callbackId, JSONArray args) throws JSONException {

        if ("data".equals(action)) {
            // For "data", the first argument picks which data the page wants.
            String dataType = args.getString(0);
            if ("picture".equals(dataType)) {
                // The first "picture" request sets isFirstRun in the "guide" preferences to false;
                // later requests skip the write. The picture request is sent either way.
                if (fragment.activity.getSharedPreferences("guide",
                        Activity.MODE_PRIVATE).getBoolean("isFirstRun", true)) {
                    SharedPreferences.Editor editor = fragment.activity
                            .getSharedPreferences("guide", Activity.MODE_PRIVATE).edit();
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                }
                fragment.getHomePictureFromWeb(callbackId);
            } else if (StringUtils.isEquals("login", dataType)) {
                // "login" only re-pushes the avatar path; no request is sent.
                fragment.refreshHomeFragment();
            } else if (StringUtils.isEquals("community", dataType)) {
                try {
                    // Answers at once with {"community": stored community name}, with no network
                    // call.
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("community",
                            fragment.application.getString("community_name"));
                    fragment.webView.loadFrameJavaScript("",
                            jsonObj.toString(), callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (StringUtils.isEquals("hotList", dataType)) {
                // Arguments 1 and 2 are passed on as the page number and page size of the hot list
                // request; "newList" below does the same.
                String num = args.getString(1);
                String time = args.getString(2);
                fragment.getHotIssueListFromWeb(num, time, callbackId);
            } else if (StringUtils.isEquals("newList", dataType)) {
                String num = args.getString(1);
                String time = args.getString(2);
                fragment.getNewIssueListFromWeb(num, time, callbackId);
            } else if (StringUtils.isEquals("weather", dataType)) {
                fragment.getWeatherInfoFromWeb(callbackId);
            } else if (StringUtils.isEquals("notify", dataType)) {
                // Arguments 1 and 2 go into the fragment's page fields, which getNotifyFromWeb
                // reads. Arguments 3, 4 and 5 become its imgSize, secdImgSize and thirdImgSize.
                String pageIndex = args.getString(1);
                String pageSize = args.getString(2);
                String maxNotifyId = args.getString(3);
                String minNotifyId = args.getString(4);
                String time = args.getString(5);
                fragment.newsCurrentPage = pageIndex;
                fragment.newsPageSize = pageSize;
                fragment.getNotifyFromWeb(maxNotifyId, minNotifyId, time,
                        callbackId);
            }else if("balloon".equals(dataType)){
            	// Returns the app records stored under page id "6" as a JSON array. If there are
            	// none, the branch falls through to the final null.
            	fragment.appsInfoList = fragment.appsDao.getAppInfoListByPageId("6");
            	if(fragment.appsInfoList!=null&&!fragment.appsInfoList.isEmpty()){
            		Log.d("SmartZone 首页显示信息", "气球数据"+new JSONArray(fragment.gson.toJson(fragment.appsInfoList)));
            		return new ComponentsResult(new JSONArray(fragment.gson.toJson(fragment.appsInfoList)));
				}
            } else if ("pictureBg".equals(dataType)) {
                fragment.getPictureBg(callbackId);
            }
        } else if (StringUtils.isEquals("picClick", action)) {
            // Ignored while the click lock is set. A detail page opens only for a non-blank url,
            // and this path does not set the lock itself.
            if (!fragment.getIsClick()) {
                String id = args.getString(0);
                String url = args.getString(1);
                String newsType = args.getString(2);
                String titleText = args.getString(3);
                String imagePath = args.getString(4);
                Intent intent;
                if (StringUtils.isNotBlank(url)) {
                    intent = new Intent(fragment.activity,
                            CommunityNewsDetailActivity.class);
                    intent.putExtra("contentId", id);
                    intent.putExtra("url", url);
                    intent.putExtra("type", newsType);
                    intent.putExtra("titleText", titleText);
                    intent.putExtra("imagePath", imagePath);
                    fragment.startActivity(intent);
                }
            }
        } else if ("appClick".equals(action)) {
            if (!fragment.getIsClick()) {
                // The looked-up record is handed to HomeActivity even when it is null. The lock is
                // set only after a record is found.
                String appId = args.getString(0);
                fragment.appsInfo = fragment.appsDao.getAppInfoByAppID(appId);
                ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                if (fragment.appsInfo == null) {
                    return null;
                }
                fragment.setIsClick(true);
                // Install type "2" goes through requestUtil.getAppInfo, whose reply is handled as
                // CHECK_PLUGIN. Other types are started directly by frameUtil.
                if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                    fragment.requestUtil.getAppInfo(fragment.appsInfo);
                } else {
                    fragment.frameUtil.startActivity(fragment.appsInfo);
                }
            }
        } else if (StringUtils.isEquals("popClick", action)) {
            if (!fragment.getIsClick()) {
                // Locks before reading arguments. If no app record is found below, null is
                // returned with the lock still set until onResume or onHiddenChanged clears it.
                fragment.setIsClick(true);
                String titleName = args.getString(0);
                String activityId = args.getString(1);
                String activityType = args.getString(2);
                String isEnd = args.getString(3);
                Intent intent = new Intent();
                // Type "1" opens app "10001" with mTitleName and mActivityId and overrides its
                // start activity. Types "2" and "3" use apps "10002" and "10003".
                if ("1".equals(activityType)) {
                    fragment.appDataMap = new Hashtable<String, String>();
                    fragment.appDataMap.put("mTitleName", titleName);
                    fragment.appDataMap.put("mActivityId", activityId);
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10001");
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.appsInfo
                            .setStartActivity("com.iflytek.publicservice.activity.EventInfoActivity_");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    ((HomeActivity) fragment.activity).appDataMap = fragment.appDataMap;
                    // HomeActivity gets the same appsInfo and appDataMap, so the plugin check
                    // reply can start the app with this data.
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivityWithData(
                                fragment.appsInfo, fragment.appDataMap);
                    }
                } else if ("2".equals(activityType)) {
                    fragment.appDataMap = new Hashtable<String, String>();
                    fragment.appDataMap.put("id", activityId);
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10002");
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    // isEnd "1" sends type "2" and one start activity; any other isEnd sends type
                    // "1" and the other. Type "3" below follows the same rule.
                    if ("1".equals(isEnd)) {
                        fragment.appDataMap.put("type", "2");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.neighborhoodcircle.activity.SportActivity_");
                    } else {
                        fragment.appDataMap.put("type", "1");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.neighborhoodcircle.activity.TopicShowActivity_");
                    }
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    ((HomeActivity) fragment.activity).appDataMap = fragment.appDataMap;
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivityWithData(
                                fragment.appsInfo, fragment.appDataMap);
                    }
                } else if ("3".equals(activityType)) {
                    fragment.appDataMap = new Hashtable<String, String>();
                    fragment.appDataMap.put("id", activityId);
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10003");
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    if ("1".equals(isEnd)) {
                        fragment.appDataMap.put("type", "2");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.socialdy.activity.PartyActivityDetailActivity_");
                    } else {
                        fragment.appDataMap.put("type", "1");
                        fragment.appsInfo
                                .setStartActivity("com.iflytek.socialdy.activity.PartyBuildDetailActivity_");
                    }
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    ((HomeActivity) fragment.activity).appDataMap = fragment.appDataMap;
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivityWithData(
                                fragment.appsInfo, fragment.appDataMap);
                    }
                }
            }
        } else if (StringUtils.isEquals("codeClick", action)) {
            // Codes "1", "2" and "3" open apps "10001", "10002" and "10003" with no extra data;
            // any other code does nothing.
            String data = args.getString(0);
            if ("1".equals(data)) {
                if (!fragment.getIsClick()) {
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10001");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivity(fragment.appsInfo);
                    }
                }
            } else if ("2".equals(data)) {
                if (!fragment.getIsClick()) {
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10002");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivity(fragment.appsInfo);
                    }
                }
            } else if ("3".equals(data)) {
                if (!fragment.getIsClick()) {
                    fragment.appsInfo = fragment.appsDao
                            .getAppInfoByAppID("10003");
                    ((HomeActivity) fragment.activity).appsInfo = fragment.appsInfo;
                    if (fragment.appsInfo == null) {
                        return null;
                    }
                    fragment.setIsClick(true);
                    if ("2".equals(fragment.appsInfo.getAppInstallType())) {
                        fragment.requestUtil.getAppInfo(fragment.appsInfo);
                    } else {
                        fragment.frameUtil.startActivity(fragment.appsInfo);
                    }
                }
            }
        } else if (StringUtils.isEquals("moreClick", action)) {
            String detailId = args.getString(0);
            // Only "hotMore" opens the hot list; every other id opens the new list.
            if ("hotMore".equals(detailId)) {
                Intent intent = new Intent(fragment.activity,
                        HotListActivity.class);
                fragment.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.activity,
                        NewListActivity.class);
                fragment.activity.startActivity(intent);
            }
        } else if (StringUtils.isEquals("priseClick", action)) {
            // Praise needs a logged-in user; otherwise the login screen opens and nothing is sent.
            // Argument 1 is passed as the praise type.
            if (fragment.application.isLogin()) {
                String id = args.getString(0);
                String url = args.getString(1);
                String type = args.getString(2);
                fragment.userPrize(id, url, type, callbackId);
            } else {
                Intent intent = new Intent(fragment.activity,
                        LoginActivity.class);
                fragment.startActivity(intent);
            }
        } else if (StringUtils.isEquals("delClick", action)) {
            String type = args.getString(0);
            String id = args.getString(1);
            // A new dialog is built only when none is showing, so repeated taps do not stack
            // dialogs. It is shown centred on a freshly inflated layout used as its anchor.
            if (fragment.deleteDialog == null
                    || !fragment.deleteDialog.isShowing()) {
                fragment.deleteDialog = new ExitPopupwindow(
                        "确定删除？",
                        "取消",
                        "确定",
                        fragment.activity,
                        new DeleteConfirmListener(this, type, id, callbackId));
                View view = LayoutInflater.from(fragment.activity).inflate(
                        R.layout.fragment_fxhome, null);
                fragment.deleteDialog.showAtLocation(view, Gravity.CENTER,
                        0, 0);
            }
        } else if (StringUtils.isEquals("buttonClick", action)) {
            String buttonId = args.getString(0);
            if (StringUtils.isEquals("communityNews", buttonId)) {
                Intent intent = new Intent(fragment.activity,
                        CommunityNewsActivity.class);
                fragment.startActivity(intent);
            } else if (StringUtils.isEquals("picturePath", buttonId)) {
                // Started from the activity with request codes 12308 and 12307, so results go to
                // the activity's onActivityResult, not this fragment.
                if (fragment.application.isLogin()) {
                    Intent intent = new Intent(fragment.activity,
                            MyInfoActivity.class);
                    fragment.activity.startActivityForResult(intent, 12308);
                } else {
                    Intent intent = new Intent(fragment.activity,
                            LoginActivity.class);
                    intent.putExtra("homeFragmentIntent", "true");
                    fragment.activity.startActivityForResult(intent, 12307);
                }
            } else if (StringUtils.isEquals("userNamePath", buttonId)) {
                if (fragment.application.isLogin()) {
                    ((HomeActivity) fragment.activity).showMineFragment();
                } else {
                    Intent intent = new Intent(fragment.activity,
                            LoginActivity.class);
                    intent.putExtra("homeFragmentIntent", "true");
                    fragment.activity.startActivityForResult(intent, 12307);
                }
            } else if (StringUtils.isEquals("zoneName", buttonId)) {
                // 切换社区：登录后先列出关注的社区，没有关注的或未登录则列出热门社区
                if (fragment.application.isLogin()) {
                    // The replies to these requests (12313 and 12320) open the zone chooser
                    // themselves, so no page callback is passed.
                    fragment.getAttentionCommunityFromWeb();
                } else {
                    fragment.getPopularCommunityFromWeb();
                }
            }
        } else if (StringUtils.isEquals("internet", action)) {
            // Answers with the JSON string {"result":"true"} or {"result":"false"}.
            boolean net = NetStateUtil.isNetworkConnected(fragment.activity);
            if (net) {
                fragment.webView.loadFrameJavaScript("", "{\"result\":\"true\"}",
                        callbackId);
            } else {
                fragment.webView.loadFrameJavaScript("", "{\"result\":\"false\"}",
                        callbackId);
            }
        }
        // All actions without a direct result end here.
        return null;
    }
    } 
    
    /**
     * Requests the home theme using the alias APP_HOME_THEME and the stored community code. The
     * reply comes back as message 4097 to the given page callback.
     */
    final void getPictureBg(String callBackMethod) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("alias", "APP_HOME_THEME");
		String area_code = application.getString("community_code");

		params.put("areaCode", area_code);

		// Wraps the parameter JSON in a RequestData for the given service code; the same pattern
		// repeats in each request method.
		RequestData data = CommUtil.sendRequestData(
				"0f9ea4edae41419c9a60b9b8516ec31d",
				CommUtil.changeJson(params), getActivity());

		Map<String, String> map = new HashMap<String, String>();
		// The serialized request is encrypted, and only the key and data parts are posted as form
		// fields "k" and "d".
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());

		// Reuses the shared mVolleyUtil, so handleMessage's cancel check applies to this request.
		mVolleyUtil.init("", map, 4097, Request.Method.POST, false, false,
				"", callBackMethod);
	}

	/**
	 * 加载首页图片
	 */
	final void getHomePictureFromWeb(String callBackMethod) {
		// Same flow as getPictureBg, with alias ZHSQ_SY_SYLBT and message code 12293.
		Map<String, String> params = new HashMap<String, String>();
		params.put("alias", "ZHSQ_SY_SYLBT");
		String area_code = application.getString("community_code");
		params.put("areaCode", area_code);

		RequestData data = CommUtil.sendRequestData(
				"0f9ea4edae41419c9a60b9b8516ec31d",
				CommUtil.changeJson(params), getActivity());

		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());

		mVolleyUtil.init("", map, 12293, Request.Method.POST, false,
				false, "", callBackMethod);
	}

	/**
	 * The three size parameters are sent as given. Paging comes from newsCurrentPage and
	 * newsPageSize, set by the "notify" action.
	 */
	final void getNotifyFromWeb(String imgSize, String secdImgSize,
			String thirdImgSize, String callBackMethod) {
		String community = "";
		Map<String, String> params = new HashMap<String, String>();
		String area_code = application.getString("community_code");
		// The user id is sent as the empty string held in community.
		params.put("userid", community);
		params.put("currentPage", newsCurrentPage);
		params.put("pageSize", newsPageSize);
		params.put("alias", "ZHSQ_SQHDS");
		params.put("areaCode", area_code);

		params.put("imgSize", imgSize);
		params.put("secdImgSize", secdImgSize);
		params.put("thirdImgSize", thirdImgSize);

		RequestData data = CommUtil.sendRequestData(
				"825489995ca745f79359fd4700f954b6",
				CommUtil.changeJson(params), getActivity());

		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());

		// The only shared-helper call here that passes a non-empty message string.
		mVolleyUtil.init("", map, 12291, Request.Method.POST, false, false,
				"加载中...", callBackMethod);

	}
    
    /**
     * 获取关注的社区列表
     */
    final void getAttentionCommunityFromWeb() {
        // Sends the stored user id; the reply, message 12313, opens the zone chooser or falls back
        // to popular communities.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", application.getString("userId"));

        RequestData data = CommUtil.sendRequestData("9df2a54044f14571bbb00b161fa3e28f", CommUtil.changeJson(params), getActivity());

        Map<String, String> map = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(data), activity);

        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());

        mVolleyUtil.init("", map, 12313, Request.Method.POST, false, false, "");
    }

    /**
     * 获取社区圈热门社区
     */
    private void getPopularCommunityFromWeb() {

        // Sends no parameters; the reply arrives as message 12320.
        Map<String, String> params = new HashMap<String, String>();


        RequestData data = CommUtil.sendRequestData("5fdc74dab6e64c71ae67765a18f27d8e", CommUtil.changeJson(params), getActivity());

        Map<String, String> map = new HashMap<String, String>();
        EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson().toJson(data), activity);

        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());

        mVolleyUtil.init("", map, 12320, Request.Method.POST, false, false, "");
    }
    
    /**
	 * 获取用户天气信息
	 * @param callBackMethod
	 */
	final void getWeatherInfoFromWeb(String callBackMethod) {
		// The city name is fixed here, not read from settings.
		String cityName = "合肥";
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", cityName);
		RequestData data = CommUtil.sendRequestData(
				"f9defa963d1d421d96a5e2dc1fc7e82e",
				CommUtil.changeJson(params), getActivity());

		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(
				new Gson().toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());

		mVolleyUtil.init("", map, 12305, Request.Method.POST, false, false, "",
				callBackMethod);

	}
	
	/**
	 * 刷新当前WebView主页面的头像地址
	 */
	final void refreshHomeFragment(){
		// Logged out, the path stays "". Logged in with a blank head address, it becomes
		// "defaultPic"; otherwise it is the stored address. The account record is dereferenced
		// without a null check, so a logged-in user needs a stored account.
		String logoUrl ="";
		if(application.isLogin()){
			logoUrl = accountDao.getAccountByUserId(application.getString("userId","")).getHeadAddress();
			if(StringUtils.isBlank(logoUrl)||StringUtils.isEquals("", logoUrl)){
				logoUrl = "defaultPic";
				}
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("picturePath", logoUrl);
			String methodName = "";
			String param = CommUtil.changeJson(map).toString();
			// Pushed to the page callback "homeRefreash" with no method name.
			webView.loadFrameJavaScript(methodName, param, "homeRefreash");

	}
	
	/**
	 * 删除活动
	 * @param activityId 活动ID
	 * @param callBackMethod
	 */
	final void deleteActiveFromWeb(String activityId, String callBackMethod) {
		// Sends the stored user id and the activity id. Each call builds its own VolleyUtil
		// posting to mHandler with code 12353; only the shared helper is dismissed in
		// onDestroyView.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", application.getString("userId"));
		params.put("activityId", activityId);
		RequestData data = CommUtil.sendRequestData("NAFC0804", CommUtil.changeJson(params), activity);
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson()
				.toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		VolleyUtil myVolleyUtil = new VolleyUtil(activity, "", map,
				mHandler, 12353, Request.Method.POST, false, "",
				callBackMethod);
		myVolleyUtil.sendCommRequest();
	}

	/**
	 * 删除话题
	 * @param blogId 话题ID
	 * @param callBackMethod
	 */
	final void deleteTopicFromWeb(String blogId, String callBackMethod) {
		// Same as deleteActiveFromWeb with the blog id, and the reply code is 12352.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", application.getString("userId"));
		params.put("blogId", blogId);
		RequestData data = CommUtil.sendRequestData("NAFC0809", CommUtil.changeJson(params), activity);
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson()
				.toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		VolleyUtil myVolleyUtil = new VolleyUtil(activity, "", map,
				mHandler, 12352, Request.Method.POST, false, "",
				callBackMethod);
		myVolleyUtil.sendCommRequest();
	}
	
	final void getHotIssueListFromWeb(String currentPageNo,String pageSize,String callBackMethod) {
		// Sends version "v0.1.0", the stored community code as communityId, and the page values;
		// the reply code is 12359.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ver", "v0.1.0");
		String area_code = application.getString("community_code");
		params.put("communityId", area_code);
		params.put("currentPageNo", currentPageNo);
		params.put("pageSize", pageSize);

		RequestData data = CommUtil.sendRequestData("ANAL0101",
				CommUtil.changeJson(params), getActivity());

		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson()
				.toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		VolleyUtil myVolleyUtil = new VolleyUtil(activity, "", map,
				mHandler, 12359, Request.Method.POST, false, "",
				callBackMethod);
		myVolleyUtil.sendCommRequest();
	}
	
	final void getNewIssueListFromWeb(String currentPageNo,String pageSize,String callBackMethod) {
		// Same as the hot list request under a different service code; the reply code is 12360.
		Map<String, String> params = new HashMap<String, String>();
		params.put("ver", "v0.1.0");
		String area_code = application.getString("community_code");
		params.put("communityId", area_code);
		params.put("currentPageNo", currentPageNo);
		params.put("pageSize", pageSize);

		RequestData data = CommUtil.sendRequestData("ANAL0102",
				CommUtil.changeJson(params), getActivity());

		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson()
				.toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		VolleyUtil myVolleyUtil = new VolleyUtil(activity, "", map,
				mHandler, 12360, Request.Method.POST, false, "",
				callBackMethod);
		myVolleyUtil.sendCommRequest();
	}
	
	/**
	 * 用户点赞请求
	 * 
	 * @param targetId
	 * @param praiseType
	 * @param type
	 * @param callBackMethod
	 */
	final void userPrize(String targetId, String praiseType, String type,
			String callBackMethod) {
		// Adds the stored user id and community code to the page's target, type and praise type;
		// the reply code is 12345.
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetId", targetId);
		params.put("userId", application.getString("userId"));
		params.put("type", type);
		params.put("praiseType", praiseType);
		params.put("community", application.getString("community_code"));

		RequestData data = CommUtil.sendRequestData("NAFC0401",
				CommUtil.changeJson(params), activity);
		Map<String, String> map = new HashMap<String, String>();
		EncryptionVO encryptionVO = EncryptionService.encrypt(new Gson()
				.toJson(data), activity);

		map.put("k", encryptionVO.getKey());
		map.put("d", encryptionVO.getData());
		VolleyUtil myVolleyUtil = new VolleyUtil(activity, "", map, mHandler,
				12345, Request.Method.POST, false, "", callBackMethod);
		myVolleyUtil.sendCommRequest();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// A message whose code the shared helper marks as cancelled is dropped once, and the mark
		// is reset to -1.
		if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
			mVolleyUtil.setmCancelWhat(-1);
			return false;
		}
		// Every case reads result, so each message must carry a SoapResult.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {//判断标志位
		// Codes 12291, 12293, 4097, 12290, 12305, 12345, 12352, 12353, 12359 and 12360 all follow
		// one rule. On success the data is passed to the JS callback stored in the result;
		// failures are ignored.
		case 12291://获取首页简讯(公告)
			if (result.isFlag()) {
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			} else 
			return false;
			
		case 12293: 
			if (result.isFlag()) {
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			} else 
			return false;
			
		case 4097:
			if (result.isFlag()) {
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			} else 
				return false;
			
		case 12290:
			if (result.isFlag()) {
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
			}
			return false;
			
		case 12305:
			if (result.isFlag()) {
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			} else 
				return false;
			
		case 12345:
			if (result.isFlag()) {
				 Log.i("首页 点赞","点赞"+result.getData());
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			}
			return false;
			
		case 12313://获取关注的社区列表
			if (result.isFlag()) {
				// Parses the followed communities. An empty or null list falls back to the popular
				// community request, so the chooser still opens.
				List<ZoneNameBean> list = new Gson().fromJson(result.getData(), new TypeToken<List<ZoneNameBean>>() {}.getType());
				if (list != null && list.size() > 0) {
					// Skips the chooser while one is already showing, so a second reply cannot
					// open another.
					if (chooseZonePopupWindow == null || !chooseZonePopupWindow.isShowing()) {
						String currentSelectArea = application.getString("community_name");
						chooseZonePopupWindow = new ChooseZonePopupWindow(activity, list, currentSelectArea, application,"关注的社区");
						View view = LayoutInflater.from(activity).inflate(R.layout.fragment_home, null);
						chooseZonePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
						// On dismiss, the avatar is refreshed and the "recommend" and "mine"
						// fragments are looked up by tag and reloaded. The casts assume both exist
						// under those tags.
						chooseZonePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								refreshHomeFragment();
								// 重新加载我的，首页，发现
								FragmentManager fm = activity.getFragmentManager();
								((RecommendFragment) fm.findFragmentByTag("recommend")).getResetActivityFromWeb();
								((MineFragment) fm.findFragmentByTag("mine")).initData();

							}
						});
					}
				}else{
					 getPopularCommunityFromWeb();
				}
			}
			return false;
			
		case 12352:
			if (result.isFlag()) {
				 Log.i("首页 删除话题","删除话题"+result.getData());
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			} else 
				return false;
			
		case 12353:
			if (result.isFlag()) {
				 Log.i("首页 删除活动","删除活动"+result.getData());
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			}
			return false;
			
		case 12359:
			if (result.isFlag()) {
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			}
			return false;
			
		case 12360:
			if (result.isFlag()) {
				webView.loadFrameJavaScript("", result.getData(), result.getJsMethod());
				return false;
			}
			return false;
			
		case 12320://获取热门社区
			if (result.isFlag()) {
				// Unlike 12313, the list is not checked for emptiness here. MineFragment is
				// reloaded on dismiss only when a user is logged in.
				List<ZoneNameBean> list = new Gson().fromJson(result.getData(), new TypeToken<List<ZoneNameBean>>() {}.getType());
				if (chooseZonePopupWindow == null || !chooseZonePopupWindow.isShowing()) {
					String currentSelectArea = application.getString("community_name");
					chooseZonePopupWindow = new ChooseZonePopupWindow(activity, list, currentSelectArea, application,"热门社区");
					View view = LayoutInflater.from(activity).inflate(R.layout.fragment_home, null);
					chooseZonePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
					chooseZonePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							refreshHomeFragment();
							// 重新加载我的，首页，发现
							FragmentManager fm = activity.getFragmentManager();
							((RecommendFragment) fm.findFragmentByTag("recommend")).getResetActivityFromWeb();
							//如果不是登陆状态选择区域框不刷新MineFragment
							if (application.isLogin()) {
								((MineFragment) fm.findFragmentByTag("mine")).initData();
							}
						}
					});
				}
			}
			return false;
		case RequestUtil.CHECK_PLUGIN://请求安卓插件应用成功
		    // Releases the click lock whatever the outcome.
		    setIsClick(false);
			if(result.isFlag()){
				// Parsed plugin info opens PluginUpdateActivity with request code 12311. A null
				// parse starts the app stored in appsInfo and appDataMap. A failed reply shows its
				// error as a toast for 2000.
				PluginBean plugindBean = new Gson().fromJson(result.getData(), PluginBean.class);
				if(plugindBean!=null){
					Intent intent  = new Intent(activity,PluginUpdateActivity.class);
					intent.putExtra("data", new Gson().toJson(plugindBean));
					activity.startActivityForResult(intent, 12311);
				}else{
					frameUtil.startActivityWithData(appsInfo,appDataMap);
				}
				}else{
				BaseToast.showToastNotRepeat(activity, result.getErrorName(), 2000);
			}
			return false;
		}
		// Unhandled codes are ignored, and false is returned on every path.
		return false;
	}
}
