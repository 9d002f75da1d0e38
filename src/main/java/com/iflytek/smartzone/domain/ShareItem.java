/*
 * Describes one share target as an icon resource id, display name, mark string, target package and
 * app name, and builds the fixed list of targets. getLsShare returns four new items in a new list
 * on every call, in the order QQ, WeChat friend, Moments, QZone. Changes to a returned list or its
 * items therefore do not reach later calls.
 */
package com.iflytek.smartzone.domain;

import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享渠道：QQ，微信好友，朋友圈，QQ空间
 */
public class ShareItem {
    public int iconId = 0;
    public String name = "";
    public String markStr = "";
    
    public String sharePackage = "";
    public String appName = "";

    public static List<ShareItem> getLsShare() {
        List<ShareItem> result = new ArrayList();
        result.add(new ShareItem(R.drawable.share_icon_qq, "QQ", "QQ","com.tencent.mobileqq","QQ"));
        result.add(new ShareItem(R.drawable.share_icon_weixin, "微信", "Wechat","com.tencent.mm","微信"));
        // This entry has the same package and app name as the WeChat entry above it; only the
        // icon, name and markStr tell the two apart, and the same holds for the QQ and QZone pair.
        result.add(new ShareItem(R.drawable.share_icon_friend, "朋友圈", "WechatMoments","com.tencent.mm","微信"));
        result.add(new ShareItem(R.drawable.share_icon_qqzone, "QQ空间", "QZone","com.tencent.mobileqq","QQ"));
        return result;
    }

    public ShareItem(int iconId, String name, String markStr, String sharePackage, String appName) {
        this.iconId = iconId;
        this.name = name;
        this.markStr = markStr;
        this.sharePackage = sharePackage;
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public int getIconId() {
        return iconId;
    }

    public String getMarkStr() {
        return markStr;
    }

    public String getName() {
        return name;
    }

    public String getSharePackage() {
        return sharePackage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setMarkStr(String markStr) {
        this.markStr = markStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSharePackage(String sharePackage) {
        this.sharePackage = sharePackage;
    }
}
