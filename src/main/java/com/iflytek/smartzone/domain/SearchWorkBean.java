/*
 * Holds one search result entry as plain string properties (id, title, content, link, sort number
 * and four keyword slots), with a getter and setter per field and no other logic.
 */
package com.iflytek.smartzone.domain;

/**
 * 搜索
 */
public class SearchWorkBean {
    private String content;
    private String id;
    /**
     * The four keyword slots and linkUrl start as empty strings, so reading them before any set
     * gives "" rather than null; content, id, sortNumber and title start as null.
     */
    private String keyWord1 = "";
    private String keyWord2 = "";
    private String keyWord3 = "";
    private String keyWord4 = "";
    private String linkUrl = "";
    /**
     * Sort order is held as text, so ordering by it compares strings and puts "10" before "9"
     * unless it is parsed first.
     */
    private String sortNumber;
    private String title;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getKeyWord1() {
        return keyWord1;
    }

    public String getKeyWord2() {
        return keyWord2;
    }

    public String getKeyWord3() {
        return keyWord3;
    }

    public String getKeyWord4() {
        return keyWord4;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSortNumber() {
        return sortNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyWord1(String keyWord1) {
        this.keyWord1 = keyWord1;
    }

    public void setKeyWord2(String keyWord2) {
        this.keyWord2 = keyWord2;
    }

    public void setKeyWord3(String keyWord3) {
        this.keyWord3 = keyWord3;
    }

    public void setKeyWord4(String keyWord4) {
        this.keyWord4 = keyWord4;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSortNumber(String sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
