/*
 * Shows a share dialog built from intent extras and hands the chosen platform to OnekeyShare.
 * onCreate reads the title, image URL, description and link into a ShareObj and picks one of two
 * layouts depending on whether a circle name was passed. Each of the four platform buttons then
 * calls showShare in silent mode and closes the activity. ShareContentCustomizeDemo reads the same
 * ShareObj through its activity reference to adjust the text, share type, site and image for each
 * platform, and ShareObj's getters replace blank values with empty strings.
 */
package com.iflytek.smartzone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzonebh.R;

import java.io.Serializable;

public class DialogShareActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Non-empty only when the caller passed circleName; it selects the circle-created layout and
     * fills that layout's hint text.
     */
    private String circleName;

    /**
     * Built in onCreate only when the intent is non-null; onClick returns early while it is null,
     * and showShare and the customize callback use it without checks.
     */
    ShareObj mShareObj;

    /**
     * @param silent 是否直接分享
     * @param platformToShare 分享平台 null表示 选择平台
     */
    private void showShare(boolean silent, String platformToShare) {
      Log.i("ShareDialog","obj="+mShareObj);
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle(mShareObj.getTitle());
        // 是否直接分享
        oks.setSilent(silent);
        oks.setDialogMode();
        // text是分享文本，所有平台都需要这个字段
        oks.setText(mShareObj.getDesc());
        oks.setTitleUrl(mShareObj.getLinkUrl());
        // getImgUrl returns an empty string for a blank value, so startsWith below always runs on
        // a string.
        String imgUrl = mShareObj.getImgUrl();
        // 新浪不设置网络图片
        if (!"SinaWeibo".equals(platformToShare)) {
            // Only http or https URLs are set as network images here; for example "/sdcard/a.jpg"
            // or an empty value sets no image URL at this point.
            if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
                oks.setImageUrl(imgUrl);
            }
        }
        oks.setUrl(mShareObj.getLinkUrl());
        oks.disableSSOWhenAuthorize();
        //指定平台 null 表示 选择平台
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        // 启动分享GUI
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(this));
        // Every onClick call passes silent true and a named platform, so the content is sent to
        // that platform using this activity as context.
        oks.show(this);

    }

    @Override
    public void onClick(View v) {
        // While no share data exists, clicks are ignored and the dialog stays open because finish
        // is skipped.
        if (mShareObj == null)
            return;
        switch (v.getId()) {
            case R.id.share_wx:
                showShare(true, Wechat.NAME);
                break;
            case R.id.share_pyq:
                showShare(true, WechatMoments.NAME);
                break;
            case R.id.share_sina:
                showShare(true, SinaWeibo.NAME);
                break;
            case R.id.share_qq:
                showShare(true, QQ.NAME);
                break;
        }
        // Runs after any handled click, so the dialog closes right after the share has been
        // started.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init data
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String imgUrl = intent.getStringExtra("imgUrl");
            String desc = intent.getStringExtra("desc");
            String linkUrl = intent.getStringExtra("linkUrl");
            circleName = intent.getStringExtra("circleName");
            mShareObj = new ShareObj(this, desc, linkUrl, imgUrl, title);
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing circleName extra gives
        // the plain share layout.
        if (TextUtils.isEmpty(circleName)) {
            setContentView(R.layout.dialog_share);
        } else {
            setContentView(R.layout.dialog_share_create_circle_success);
            TextView hintTv = (TextView) findViewById(R.id.hint_tv);
            // The create_circle_success string is a format string whose placeholder is filled with
            // circleName.
            hintTv.setText(getString(R.string.create_circle_success, circleName));
        }

        // Both layouts must contain these four buttons and dialog_root, since the lookups are used
        // without null checks.
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        // Any touch that reaches dialog_root closes the dialog; returning false leaves the event
        // unconsumed.
        findViewById(R.id.dialog_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }

    /**
     * Adjusts the share parameters for each platform, reading mShareObj and resources through the
     * held activity.
     */
    public static class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        final DialogShareActivity activity;

        public ShareContentCustomizeDemo(DialogShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            //新浪 替换text
            if ("SinaWeibo".equals(platform.getName())) {
                String text = String.format("%s %s", activity.mShareObj.getTitle(), activity.mShareObj.getLinkUrl());
                paramsToShare.setText(text);
            } else if ("WechatMoments".equals(platform.getName()) || "Wechat".equals(platform.getName())) {
                // 网页类型分享
                paramsToShare.setShareType(4);
            } else if ("QQ".equals(platform.getName())) {
                // QQ receives the app name as the site and the share link as the site URL.
                paramsToShare.setSite(activity.getString(R.string.app_name));
                paramsToShare.setSiteUrl(activity.mShareObj.getLinkUrl());
            }
            // A blank image URL falls back to the bundled app icon as bitmap data; otherwise the
            // URL is set for every platform, including Weibo, which showShare skipped.
            if (StringUtils.isBlank(activity.mShareObj.getImgUrl())) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
                paramsToShare.setImageData(bitmap);

            } else {
                paramsToShare.setImageUrl(activity.mShareObj.getImgUrl());
            }


        }
    }

    /**
     * The getters map blank fields to "", while toString prints the raw fields, so a null field
     * appears as "null" in the log.
     */
    static class ShareObj implements Serializable {

        final DialogShareActivity activity;
        private String desc;
        private String linkUrl;
        private String imgUrl;
        private String title;

        public ShareObj(DialogShareActivity activity, String desc, String linkUrl, String imgUrl, String title) {
            this.activity = activity;
            this.desc = desc;
            this.linkUrl = linkUrl;
            this.imgUrl = imgUrl;
            this.title = title;
        }

        public String getDesc() {
            return StringUtils.isBlank(desc) ? "" : desc;
        }

        public String getImgUrl() {
            return StringUtils.isBlank(imgUrl) ? "" : imgUrl;
        }

        public String getLinkUrl() {
            return StringUtils.isBlank(linkUrl) ? "" : linkUrl;
        }

        public String getTitle() {
            return StringUtils.isBlank(title) ? "" : title;
        }

        @Override
        public String toString() {
            return "ShareObj{" +
                    "title='" + title + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}
