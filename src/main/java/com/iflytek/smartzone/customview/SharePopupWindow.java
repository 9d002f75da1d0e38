/*
 * Shows a full-screen dimmed panel with a grid of share targets taken from ShareItem.getLsShare().
 * Tapping a target calls share() and closes the panel. share() either reports that the target's
 * app is missing or builds an OnekeyShare request whose title, links, text and image come from
 * ShareContent, with ConfigUtil values as fallbacks. The outcome is reported by toasts from
 * shareCallback.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.smartzone.adapter.ShareGvAdapter;
import com.iflytek.smartzone.application.SZApplication;
import com.iflytek.smartzone.domain.ShareContent;
import com.iflytek.smartzone.domain.ShareItem;
import com.iflytek.smartzone.util.ConfigUtil;
import com.iflytek.smartzonebh.R;

import java.util.HashMap;
import java.util.List;

/**
 * 分享对话框
 *
 */
public class SharePopupWindow extends PopupWindow {
    private GridView gv;
    private TextView cancel;
    private TextView copy;
    /**
     * The same list backs the grid adapter and is indexed by grid position in the click handler,
     * so both see the same order.
     */
    List<ShareItem> lsShare;
    private ShareGvAdapter adapter;
    View mMenuView;
    private SZApplication ap;
    private ShareContent shareContent;
    private String shareUrl = ""; //分享的网址
    Context context;

    public SharePopupWindow(Context context, ShareContent shareContent) {
        super(context);
        this.context = context;
        this.shareContent = shareContent;
        this.ap = (SZApplication) context.getApplicationContext();
        this.lsShare = ShareItem.getLsShare();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_share, null);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 点击内容区域上方的空白处时关闭窗体
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Both values are in mMenuView's coordinates: with the panel's top at 1200 px, a
                // release at y = 500 dismisses and one at 1300 does not.
                int height = mMenuView.findViewById(R.id.rootView).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what lets this view
                // receive the later ACTION_UP.
                return true;
            }
        });
        gv = (GridView) mMenuView.findViewById(R.id.popup_share_gv);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShareItem item = lsShare.get(position);
                share(item);
                dismiss();
            }
        });
        cancel = (TextView) mMenuView.findViewById(R.id.popup_share_cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new ShareGvAdapter(context, lsShare);
        gv.setAdapter(adapter);
    }

    final void share(ShareItem item) {
        // Targets without a package name skip the check and share directly; a missing app only
        // produces a toast and no share.
        if (item.getSharePackage() != null && !isInstallApp(item.getSharePackage())) { /*未安装对应客户端*/
            BaseToast.showToastNotRepeat(context, "您未安装" + item.getAppName() + "客户端，请先安装", 2000);
        } else {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            //是否直接分享（true则直接分享）
            oks.setSilent(false);
            //以对话框模式显示分享界面
            oks.setDialogMode();
            //指定分享平台，和slient一起使用可以直接分享到制定的分享平台
            oks.setPlatform(item.getMarkStr());
            //分享标题
            if ("朋友圈".equals(item.getName())) {
                // The 朋友圈 target puts the content into the title after the fixed text and a
                // newline; other targets use the title, or the fixed text when the title is null
                // or empty.
                oks.setTitle("世纪早茶\n" + shareContent.getContent());
            } else {
                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    oks.setTitle("世纪早茶");
                } else {
                    oks.setTitle(shareContent.getTitle());
                }
            }

            //标题的超链接
            if (shareContent.getTitleUrl() == null || "".equals(shareContent.getTitleUrl())) {
                // A null or empty titleUrl makes both the title link and the page url SHARE_IP.
                oks.setTitleUrl(ConfigUtil.SHARE_IP);
                oks.setUrl(ConfigUtil.SHARE_IP);
            } else {
                oks.setTitleUrl(shareContent.getTitleUrl());
                oks.setUrl(shareContent.getTitleUrl());
            }
            //分享内容
            if ("新浪微博".equals(item.getName())) {
                String linkText;
                // Only null is checked here, so an empty titleUrl yields link text that is just a
                // newline and the fixed text; with content C, title T and url U the text is C + T
                // + U + newline + fixed text.
                if (shareContent.getTitleUrl() == null) {
                    linkText = ConfigUtil.SHARE_IP + "\n世纪早茶";
                } else {
                    linkText = shareContent.getTitleUrl() + "\n世纪早茶";
                }
                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    oks.setText(shareContent.getContent() + linkText);
                } else {
                    oks.setText(shareContent.getContent() + shareContent.getTitle() + linkText);
                }
            } else {
                //总内容
                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    // Other targets get the title as text when it exists, dropping the content;
                    // only a title that is null or empty lets the content through.
                    oks.setText(shareContent.getContent());
                } else {
                    oks.setText(shareContent.getTitle());
                }
            }

            //分享内容中的图片路径
            if (shareContent.getImgUrl() == null) {
                // Only null falls back to SHARE_IMAGE; an empty string is passed on as is.
                oks.setImageUrl(ConfigUtil.SHARE_IMAGE);
            } else {
                oks.setImageUrl(shareContent.getImgUrl());
            }

            // 启动分享GUI
            oks.setCallback(new shareCallback());
            // Opens the share UI on the given context; the grid click handler dismisses this popup
            // right after share returns.
            oks.show(context);
        }

    }

    /**
     * 判断是否安装了指定应用
     *
     * @param uri 应用包名
     * @return 已安装返回true
     */
    public boolean isInstallApp(String uri) {
        // Resolves the name through the package manager; the GET_UNINSTALLED_PACKAGES flag also
        // matches packages removed with their data kept. Only NameNotFoundException maps to false;
        // other exceptions propagate.
        boolean bInstalled = false;
        try {
            context.getPackageManager().getApplicationInfo(uri,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            bInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            bInstalled = false;
        }
        return bInstalled;
    }

    /**
     * Toasts success or failure for two seconds; cancelling shows nothing.
     */
    public class shareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            BaseToast.showToastNotRepeat(context, "分享成功", 2000);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            BaseToast.showToastNotRepeat(context, "分享失败", 2000);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }
}
