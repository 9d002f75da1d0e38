/*
 * Shows one news or notice item in a WebView and lets the user share it, comment on it, or reply
 * to comments in the page. onCreate reads its parameters from plain extras or a push message,
 * builds the web view and registers a component that page script calls with "reply". It loads the
 * URL only when a network is present. Comment and reply submissions run through VolleyUtil, whose
 * results arrive in handleMessage. Success reloads the page so the new comment shows. When
 * offline, the status view acts as a retry button.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.customview.MoreMenuPopupwindow;
import com.iflytek.smartzone.customview.NewsCommentDialog;
import com.iflytek.smartzone.customview.ShareDialog;
import com.iflytek.smartzone.domain.PushMessage;
import com.iflytek.smartzone.domain.ShareContent;
import com.iflytek.smartzone.util.SoapResult;
import com.iflytek.smartzone.util.VolleyUtil;
import com.iflytek.smartzonebh.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

/**
 * 社区资讯、通知详情页面：网页展示资讯及其评论，可分享、写评论、回复评论
 */
public class CommunityNewsDetailActivity extends BaseActivity implements Handler.Callback {

    private BaseWebView webView;

    private LinearLayout webLayout;

    String contentId; // 资讯ID

    String urlStr; // 网址

    String type; // 资讯类型

    String titleText; // 标题文字

    String imagePath; // 图片路径

    @ViewInject(id = R.id.community_news_detail_title_txt)
    private TextView titleTextView;

    @ViewInject(id = R.id.back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.more, listenerName = "onClick", methodName = "onClick")
    private LinearLayout more;

    @ViewInject(id = R.id.community_news_detail_comment, listenerName = "onClick", methodName = "onClick")
    private TextView comment;

    @ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
    private CustomDataStatusView statusView;

    private SZApplication application;

    private VolleyUtil mVolleyUtil;

    /**
     * Created anew on each showCommentDialog call; handleMessage uses it when a submit result
     * arrives.
     */
    NewsCommentDialog commentDialog;

    ShareDialog shareDialog;

    /**
     * 更多菜单弹窗
     */
    MoreMenuPopupwindow moreMenu;

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            statusView.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
            return networkInfo.isAvailable();
        }
        statusView.setVisibility(View.VISIBLE);
        webLayout.setVisibility(View.GONE);
        statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
        statusView.setImageViewResource(R.drawable.no_network);
        statusView.setTextViewTextTwo("轻点屏幕重试");
        return false;
    }

    /**
     * 写评论（type 1）或回复评论
     */
    final void showCommentDialog(String commentType, String toCommentId, String nikeName, String address) {
        // When not logged in, this opens the login screen and shows no dialog; the user has to tap
        // again after logging in.
        if (!application.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        commentDialog = new NewsCommentDialog(this, mVolleyUtil);
        // contentId and type come from the launching extras; for a new comment (type "1"), the
        // target id, nickname and address are empty.
        commentDialog.initData(commentType, contentId, type, toCommentId, nikeName, address);
        commentDialog.show(getFragmentManager(), "comment");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A result for the request VolleyUtil marked as cancelled is ignored once, and the marker
        // is reset to -1.
        if (mVolleyUtil.getmCancelWhat() == msg.what) {
            mVolleyUtil.setmCancelWhat(-1);
            return false;
        }
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            // The toasts show 4098 is a new comment and 4099 a reply. On success, both clear and
            // close the dialog and reload the page.
            case 4098:
            case 4099:
                if (result.isFlag()) {
                    BaseToast.showToastNotRepeat(this, msg.what == 4098 ? "评论成功" : "回复成功", 2000);
                    commentDialog.clearComment();
                    commentDialog.dismiss();
                    // 重新加载，新评论显示在资讯下方
                    webView.loadUrl(urlStr);
                } else {
                    // Failure shows the server's error name when present, else a generic message.
                    BaseToast.showToastNotRepeat(this, StringUtils.isBlank(result.getErrorName()) ? "评论失败"
                            : result.getErrorName(), 2000);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The WebView is removed from the layout before it is destroyed.
        if (webView != null) {
            if (webLayout != null) {
                webLayout.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onBackPressed();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.cdsv_data:
                // Tapping the offline view retries: the check refreshes visibility and loads the
                // page only if a network is found.
                if (isNetworkConnected()) {
                    webView.loadUrl(urlStr);
                }
                break;
            case R.id.community_news_detail_comment:
                showCommentDialog("1", "", "", "");
                break;
            case R.id.more:
                // A new popup is built only when none is showing, so a second tap while it is open
                // does nothing.
                if (null == moreMenu || !moreMenu.isShowing()) {
                    moreMenu = new MoreMenuPopupwindow(this, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            moreMenu.dismiss();
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            // Sharing is offered only while active network info exists; otherwise
                            // a toast asks the user to connect.
                            if (connectivityManager.getActiveNetworkInfo() != null) {
                                ShareContent shareContent = new ShareContent(titleText, urlStr, imagePath, titleText);
                                shareDialog = new ShareDialog(CommunityNewsDetailActivity.this, shareContent);
                                shareDialog.show();
                            } else {
                                BaseToast.showToastNotRepeat(CommunityNewsDetailActivity.this,
                                        "网络未连接，请先连接网络！", 2000);
                            }
                        }
                    });
                    moreMenu.showAsDropDown(v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_news_detail);
        application = (SZApplication) getApplication();
        // The Handler is bound to this activity's thread with this activity as its callback, so
        // request results reach handleMessage there.
        mVolleyUtil = new VolleyUtil(this, new Handler(this));
        Intent intent = getIntent();
        // 消息推送-跳转：参数取自推送的 actionParam
        PushMessage pushMessage = new Gson().fromJson(intent.getStringExtra("PushMessage"), PushMessage.class);
        if (pushMessage != null && pushMessage.getActionParam() != null) {
            for (Map.Entry<String, Object> param : pushMessage.getActionParam().entrySet()) {
                intent.putExtra(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        contentId = intent.getStringExtra("contentId");
        urlStr = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        titleText = intent.getStringExtra("titleText");
        imagePath = intent.getStringExtra("imagePath");
        if (StringUtils.isNotBlank(titleText)) {
            titleTextView.setText(titleText);
        }

        // The WebView is built in code and added to webLayout only after its component is
        // registered.
        webView = new BaseWebView(this);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // 页面中评论的回复：reply(评论ID, 评论人昵称, 地址)
        webView.registerComponents("newsDetailComponents", new AbsComponents() {

            @Override
            protected void onInit(Context context, BrowserCore coreService) {
            }

            @Override
            protected ComponentsResult onExec(String command, String requestID, JSONArray data) throws JSONException {
                if (StringUtils.isEquals("reply", command)) {
                    // The page calls reply with [commentId, nickname, address]. Only the first is
                    // required; optString gives empty strings for the others.
                    showCommentDialog("2", data.getString(0), data.optString(1), data.optString(2));
                }
                // Returns null for every command, including unknown ones.
                return null;
            }
        });
        webLayout = (LinearLayout) findViewById(R.id.detail_webview_layout);
        webLayout.addView(webView);
        // Without a network the page is not loaded; a tap on the status view retries it.
        if (isNetworkConnected()) {
            webView.loadUrl(urlStr);
        }
    }

    @Override
    protected void onDestroy() {
        // VolleyUtil is dismissed before the base class tears the activity down.
        mVolleyUtil.dismiss();
        super.onDestroy();
    }
}
