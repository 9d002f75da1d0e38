/*
 * Carries one push notification's title, content, community, and message and business types, plus
 * what happens when it is acted on. That covers whether an action is needed, how the notification
 * is shown, and the target activity with its parameters. Three flags start with defaults (isAction
 * "1", notificationType "0" and actionType "0"), so an unfilled message means no action needed,
 * Style display and an internal activity jump. Every code is a string.
 */
package com.iflytek.smartzone.domain;

import java.util.Map;

public class PushMessage {
    private String title;// 标题
    private String isAction = "1";// 0: 需要处理 1: 不需要处理
    private String notificationType = "0";// 1: 默认形式 0：Style形式
    private String content;// 内容
    private String communityCode;// 社区Id
    private String actionType = "0";// 1: 跳转应用的String 接口 0: 跳转内部的Activity接口
    private String actionActivity;// ActionActivity跳转到的Activity
    /**
     * setActionParam stores the caller's map itself, not a copy, so later changes the caller makes
     * to it are seen here. The field is null until it is set.
     */
    private Map<String, Object> actionParam;// 跳转到的Activity中的参数
    /**
     * pushType and businessType have no defaults and stay null until set.
     */
    private String pushType;// 推送消息类型 1: 公告 2：社区黑板报 3：消息中心
    private String businessType;// 业务类型 1: 更新应用 2：粉丝关注 3：话题 4：回复 5：我的问题 6：系统消息

    public String getActionActivity() {
        return actionActivity;
    }

    public Map<String, Object> getActionParam() {
        return actionParam;
    }

    public String getActionType() {
        return actionType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getContent() {
        return content;
    }

    public String getIsAction() {
        return isAction;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getPushType() {
        return pushType;
    }

    public String getTitle() {
        return title;
    }

    public void setActionActivity(String actionActivity) {
        this.actionActivity = actionActivity;
    }

    public void setActionParam(Map<String, Object> actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsAction(String isAction) {
        this.isAction = isAction;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
