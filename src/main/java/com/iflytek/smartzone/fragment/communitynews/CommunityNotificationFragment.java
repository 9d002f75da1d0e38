/*
 * Shows the community notifications as a local HTML page inside a web view and feeds it pages
 * fetched from the server. The page calls NotificationComponents, which invokes getNotifyFromWeb.
 * That method sends an encrypted POST through VolleyUtil, and the reply reaches handleMessage
 * through this fragment's Handler. There, notifications whose ids NotifyDao holds as read are
 * flagged before the array goes to the page callback; on failure a status view offers a retry.
 * jumpControl is cleared by a tap in NotificationComponents and restored in onResume.
 */
package com.iflytek.smartzone.fragment.communitynews;

import android.app.Activity;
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
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionService;
import com.iflytek.mobileXCorebusiness.base.utils.security.EncryptionVO;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.RequestData;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.dao.NotifyDao;
import com.iflytek.smartzone.domain.NotifyIsReadedBean;
import com.iflytek.smartzone.util.CommUtil;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityNotificationFragment extends BaseFragmentV4 implements
                                                                  Handler.Callback {
    Activity activity;
    // 别名
    private static final String ALIAS = "ZHSQ_TZ";
    // 存储已阅读消息的最大条数
    private static final int MAXISREADEDNUMBER = 1000;
    // 删除已阅读的条数
    private static final int DELETEISREADERRECORD = 100;
    private static final String TAG = CommunityNotificationFragment.class.getSimpleName();
    BaseWebView webView;
    private SZApplication application;
    // web(虚拟)加载控件
    private CustomDataStatusView statusView;
    // 网页加载成功之后 存储数据占位用
    private LinearLayout webLayout;
    String areaCode;
    // 数据操作类
    NotifyDao notifyDao;
    private List<NotifyIsReadedBean> list;
    // volley
    private VolleyUtil mVolleyUtil;
    // 防止多次点击跳转页面
    boolean jumpControl = true;
    private Handler mHandler;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView and NotificationComponents take the application, DAO context, web view
        // context and intent source from this Activity, so it must be set first.
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to the superclass and adds nothing.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        application = (SZApplication) activity.getApplication();
        // The community code stored here is what NotificationComponents sends back as the area
        // code.
        areaCode = application.getString("community_code");
        // With the fragment as callback, request results end up in handleMessage.
        mHandler = new Handler(this);
        mVolleyUtil = new VolleyUtil(getActivity(), mHandler);
        notifyDao = new NotifyDao(activity);
        list = notifyDao.getNotifyRecorderList();
        // 删除 策略 最多能保存 1000 条数据 当超过 1000 删除id前100小 的数据
        if(list.size()>= MAXISREADEDNUMBER){
            long idMin = list.get(0).getId();
            notifyDao.deleteNotifyRecord(idMin+DELETEISREADERRECORD);
        }
        View view = inflater.inflate(R.layout.fragment_community_notification, null);
        statusView = (CustomDataStatusView) view.findViewById(R.id.cdsv_data);
                // Shown only after a failed load; a tap reloads notify.html from the assets.
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重新加载作为网络刷新操作
                        webView.loadUrl("file:///android_asset/mobile-page/html/notify.html");
                    }
                });
                // The view is created in code, placed into webLayout, and torn down in
                // onDestroyView.
                webView = new BaseWebView(activity);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setDisplayZoomControls(false);
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                webView.loadUrl("file:///android_asset/mobile-page/html/notify.html");
                // The page reaches NotificationComponents under the name "NotifyComponents".
                webView.registerComponents("NotifyComponents", new NotificationComponents(this));
                webLayout = (LinearLayout) view.findViewById(R.id.community_notification_weblayout);
                webLayout.addView(webView);
        return view;
    }

    /**
     * 暴露给 web 项目 进行数据获取
     * @param jsMethod
     * @param currentPage
     * @param pageSize
     */
    final void getNotifyFromWeb(String jsMethod, String currentPage,String pageSize,String areaCode) {
        // 存放参数
        Map<String, String> param = new HashMap<String, String>();
        // 用户ID
        param.put("userid", "");
        // 页码
        param.put("currentPage", currentPage);
        // Page number and size are forwarded as the page sent them. The three image sizes are
        // always empty for notifications, and userid is empty too.
        param.put("pageSize", pageSize);
        // 别名
        param.put("alias", ALIAS);
        // 小区代码
        param.put("areaCode", areaCode);
        // 缩略图尺寸
        param.put("imgSize", "");
        // 二级项图标尺寸
        param.put("secdImgSize", "");
        // 三级项图标尺寸
        param.put("thirdImgSize", "");
        // request
        RequestData request = CommUtil.sendRequestData("YOUR_CHANNEL_ID", CommUtil.changeJson(param), getActivity());
        // Gson turns the request into JSON, which is encrypted; only key k and data d are posted.
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = new Gson();
        EncryptionVO encryptionVO = EncryptionService.encrypt(gson.toJson(request), activity);
        map.put("k", encryptionVO.getKey());
        map.put("d", encryptionVO.getData());
        // 12291 is the code handleMessage matches for this request, and jsMethod goes along so the
        // result can name the page callback through getJsMethod().
        mVolleyUtil.init( "", map, 12291, Request.Method.POST, false, false, "加载中...", jsMethod);
    }

    @Override
    public void onDestroyView() {
        // Unlike the news fragment, VolleyUtil is dismissed together with the view rather than in
        // onDestroy.
        if (mVolleyUtil != null) {
            mVolleyUtil.dismiss();
        }
        if (webView != null) {
            // The web view is detached from webLayout before destroy(); each step is skipped if
            // the view was never built.
            if (webLayout != null) {
                webLayout.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A cancel message is recognised by VolleyUtil's cancel code. Resetting that code to -1
        // stops it matching again, and cancleRefreash() tells the page.
        if (mVolleyUtil != null && mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            if (webView != null) {
                webView.loadJavaScript("cancleRefreash();");
            }
        } else {
            // msg.obj is cast only after the cancel check has been passed.
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
                case 12291:
                    if(result.isFlag()){
                        statusView.setVisibility(View.GONE);
                        webLayout.setVisibility(View.VISIBLE);
                        // The read list is fetched again so that ids saved by taps since the view
                        // was created count.
                        list = notifyDao.getNotifyRecorderList();
                        Log.d("smartzone:","社区好大事 通知"+result.getData());
                        try {
                            JSONArray array = new JSONArray(result.getData());
                            // Every item's "id" is checked against every stored notifyId, and a
                            // match adds "isReaded" as the string "true". For example, ids "3" and
                            // "4" with stored {"3","8"} flag only item "3".
                            for(int i = 0 ;i < array.length() ;i++){
                                JSONObject object = array.getJSONObject(i);
                                for(int j = 0;j< list.size();j++){
                                    if(StringUtils.isEquals(list.get(j).getNotifyId(), object.getString("id"))){
                                        object.put("isReaded", "true");
                                    }
                                }
                            }
                            // If parsing fails or an item lacks "id", the JSONException skips this
                            // call, and the page receives nothing for the request.
                            webView.loadFrameJavaScript("", array.toString(), result.getJsMethod());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // The web layout is hidden. "100004" picks the no-network message and
                        // image, and every other code gets the general error; both invite a tap to
                        // reload.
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
                default :
                    break;
            }
        }
        // false leaves the Handler free to run its own handleMessage as well.
        return false;
    }

    // 从详情页面返回后 恢复详情页面的点击跳转
    @Override
    public void onResume() {
        super.onResume();
        // Allows the next tap to open a detail page once the user returns here.
        jumpControl = true;
    }
}
