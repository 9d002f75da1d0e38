/*
 * Describes a friend: user id, nickname, avatar URL, follower and following counts, and a
 * mutual-follow marker. Unlike Follow, isMutual here is a String, and the avatar field is spelled
 * ImgUrl with a capital I.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

/**
 * 好友
 */

@SuppressWarnings("serial")
public class OtherFollow implements Serializable {
    private String userId; // 用户id
    private String nickName; // 用户名
    private String ImgUrl; // 用户头像url
    /**
     * The counts are primitive ints that read 0 until set.
     */
    private int fansCount; // 粉丝数量
    private int followGroupCount; // 该用户关注群数量
    private int followUserCount; // 该用户关注用户人数
    private String isMutual; // 是否互相关注

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowGroupCount() {
        return followGroupCount;
    }

    public int getFollowUserCount() {
        return followUserCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getIsMutual() {
        return isMutual;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowGroupCount(int followGroupCount) {
        this.followGroupCount = followGroupCount;
    }

    public void setFollowUserCount(int followUserCount) {
        this.followUserCount = followUserCount;
    }

    /**
     * The parameter imgUrl differs from the field ImgUrl only in case, so the plain assignment
     * reaches the field without this.
     */
    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public void setIsMutual(String isMutual) {
        this.isMutual = isMutual;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
