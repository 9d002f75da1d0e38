/*
 * Share data for an activity detail, built on TopicBean: it adds a title, a remark and a
 * comma-separated image list. Its overrides make the title serve as both share title and
 * description, and the first image serve as the share picture. The request code and parse type are
 * fixed, with no path switch.
 */
package com.iflytek.smartzone.domain.bean;

import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;

import java.lang.reflect.Type;

/**
 * 活动详情  分享 数据
 */
public class ActiveDetailBean extends TopicBean {
    protected String title="";
    protected String remark="";
    protected String imgUrls="";


    @Override
    public String getDesc() {
        return StringUtils.isNotBlank(title)?title:"";
    }

    @Override
    public Type getClassType() {
        return new TypeToken<ActiveDetailBean>() {}.getType();
    }

    @Override
    public String getPath() {
        return "NAFC0802";
    }
    @Override
    public String getImgUrl() {
        if (imgUrls!=null){
            // Takes the first comma-separated entry: "a.jpg,b.jpg" gives "a.jpg", and an empty
            // imgUrls splits into one empty element, so "" comes back.
            String imgUrl[] = imgUrls.split(",");
            if (imgUrl!=null&&imgUrl.length!=0){
                return imgUrl[0];
            }
        }
        return "";
    }
    @Override
    public String getTitle() {
        return StringUtils.isNotBlank(title)?title:"";
    }


    @Override
    public String toString() {
        return "ActiveDetailBean{" +
                "id='" + id + '\''+
                "title='" + title + '\'' +
                ", remark='" + remark + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", createUserId='" + createUserId + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", signCount='" + signCount + '\'' +
                ", isPrise='" + isPrise + '\'' +
                ", priseCount=" + praiseCount +
                '}';
    }
}
