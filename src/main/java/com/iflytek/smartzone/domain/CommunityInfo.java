/*
 * Carries one community's name, code, image URL, follower count and selection flag. Every field
 * starts as a non-null string, so a fresh instance returns "" or "0" instead of null.
 */
package com.iflytek.smartzone.domain;

public class CommunityInfo {
    private String name = "";
    private String code = "";
    /**
     * The selection flag and the fans count are strings defaulting to "0", so numeric use needs
     * parsing first.
     */
    private String isSelect = "0";
    private String fans = "0";
    private String imgUrl = "";
    public String getCode() {
        return code;
    }
    public String getFans() {
        return fans;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public String getIsSelect() {
        return isSelect;
    }
    public String getName() {
        return name;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setFans(String fans) {
        this.fans = fans;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
    public void setName(String name) {
        this.name = name;
    }
}
