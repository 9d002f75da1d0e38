/*
 * Shows a nearby-place or business detail page in an embedded web view, loading the URL passed in
 * the starting Intent. onCreate reads the extras, builds the web view and registers a script
 * component that turns page commands into a phone dial or a move to the map screen. It then loads
 * the page only if isNetworkConnected reports a network. isNetworkConnected also switches between
 * the web area and a no-network status view, and tapping that status view retries the load. The
 * more button opens a popup menu whose action opens a share dialog built from the same extras.
 */
package com.iflytek.smartzone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.smartzone.customview.CustomDataStatusView;
import com.iflytek.smartzone.customview.MoreMenuPopupwindow;
import com.iflytek.smartzone.customview.ShareDialog;
import com.iflytek.smartzone.domain.ShareContent;
import com.iflytek.smartzonebh.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 周边详情页面
 */
public class RecommendDetailActivity extends BaseActivity {

    static final String TAG = RecommendDetailActivity.class.getSimpleName();

    /**
     * Created in onCreate rather than taken from the layout, then added to webLayout;
     * onBackPressed removes and destroys it.
     */
    private BaseWebView webView; // ui

    /**
     * Must be assigned before isNetworkConnected runs, because that method sets this layout's
     * visibility.
     */
    private LinearLayout webLayout;

    String urlStr; // 网址

    String titleText; // 标题文字

    String imagePath; // 图片路径

    @ViewInject(id = R.id.recommend_detail_title_txt)
    private TextView titleTextView;

    @ViewInject(id = R.id.recommend_detail_title)
    private RelativeLayout title;

    /**
     * Read once from the "type" extra; only the value "business" changes the title text.
     */
    private String type;

    @ViewInject(id = R.id.more, listenerName = "onClick", methodName = "onClick")
    private LinearLayout more;

    @ViewInject(id = R.id.cdsv_data, listenerName = "onClick", methodName = "onClick")
    private CustomDataStatusView statusView;

    @ViewInject(id = R.id.recommend_detail_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    /**
     * A new dialog is built on each share action, replacing the previous reference.
     */
    ShareDialog shareDialog;

    /**
     * 更多菜单弹窗
     */
    MoreMenuPopupwindow moreMenu;

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected() {
        boolean iscon = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection: the web area is hidden and the status view
        // shows the retry message. Otherwise the web area is shown and the result comes from
        // isAvailable, so a network that is present but not available returns false while the web
        // area stays visible.
        if (networkInfo != null) {
            statusView.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
            iscon = networkInfo.isAvailable();
        } else {
            statusView.setVisibility(View.VISIBLE);
            webLayout.setVisibility(View.GONE);
            statusView.setTextViewText("世界上最遥远的距离就是没有网络~");
            statusView.setImageViewResource(R.drawable.no_network);
            statusView.setTextViewTextTwo("轻点屏幕重试");
            iscon = false;
        }
        return iscon;
    }

    @Override
    public void onBackPressed() {
        // Detaches the web view from its layout before destroying it; the null checks let this run
        // even if either view was never set.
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
            case R.id.recommend_detail_back:
                onBackPressed();
                break;
            case R.id.cdsv_data:
                // Retry from the no-network view: the check runs again and, if it passes, shows
                // the web area before reloading urlStr.
                if (isNetworkConnected()) {
                    webView.loadUrl(urlStr);
                }
                break;
            case R.id.more:
                // A new popup is built only when none is showing, so repeated taps do not stack
                // menus.
                if (null != moreMenu && moreMenu.isShowing()) {

                }else {
                    moreMenu = new MoreMenuPopupwindow(
                            RecommendDetailActivity.this, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            moreMenu.dismiss();
                            final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            // 获取网络状态信息
                            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            // The share action checks the network directly instead of calling
                            // isNetworkConnected, so it does not change the page's status view.
                            if (networkInfo != null) {
                                ShareContent shareContent = new ShareContent(titleText, urlStr, imagePath, titleText);
                                shareDialog = new ShareDialog(RecommendDetailActivity.this, shareContent);
                                shareDialog.show();
                            } else {
                                BaseToast.showToastNotRepeat(RecommendDetailActivity.this,
                                        "网络未连接，请先连接网络！", 2000);
                            }

                        }
                    }
                    );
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

        setContentView(R.layout.activity_recommend_detail);
        Intent intent = getIntent();
        urlStr = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        titleText = intent.getStringExtra("titleText");
        imagePath = intent.getStringExtra("imagePath");
        if (StringUtils.isEquals("business", type)) {
            titleTextView.setText("商家详情");
        }
        webView = new BaseWebView(RecommendDetailActivity.this);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        //注册插件
        webView.registerComponents("detailComponents", new AbsComponents() {

            @Override
            protected void onInit(Context context, BrowserCore coreService) {
                //初始化操作，可以不需要
            }

            @Override
            protected ComponentsResult onExec(String command,
                                              String requestID, JSONArray data) throws JSONException {
                // Both handled commands start an activity and still return null; any other command
                // is ignored and also returns null.
                ComponentsResult result = null;
                if (StringUtils.isEquals("phoneClick", command)) {
                    // data[0] is the phone number; ACTION_DIAL opens the dialer with the number
                    // filled in and does not place the call.
                    String phoneNum = data.getString(0);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .fromParts("tel", phoneNum, null));
                    startActivity(intent);
                } else if ("addressClick".equals(command)) {
                    String address = data.getString(0);
                    String positionXStr = data.getString(1);
                    String positionYStr = data.getString(2);
                    Log.d("devlog", "address: " + address + ", positionX:" + positionXStr + ", positionY:" + positionYStr);
                    Intent intent = new Intent(RecommendDetailActivity.this, BusinessLocationActivity.class);
                    double positionX = 0;
                    double positionY = 0;
                    // If parsing fails, each coordinate keeps whatever was parsed before the
                    // failure. For example, a bad second value leaves positionX parsed and
                    // positionY at 0.
                    try {
                        positionX = Double.parseDouble(positionXStr);
                        positionY = Double.parseDouble(positionYStr);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "商家经纬度转换出错");
                    }
                    intent.putExtra("positionX", positionX);
                    intent.putExtra("positionY", positionY);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
                return result;
            }
        });

        // The web view must be in the layout and webLayout must be assigned before the network
        // check below, because that check sets webLayout's visibility.
        webLayout = (LinearLayout) findViewById(R.id.detail_webview_layout);
        webLayout.addView(webView);
        if (isNetworkConnected()) {
            webView.loadUrl(urlStr);
        }
    }

}
