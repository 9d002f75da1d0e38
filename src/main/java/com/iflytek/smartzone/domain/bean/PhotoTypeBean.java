/*
 * Subclasses supply the name and the selected flag; the base class only holds an id, which has no
 * setter here.
 */
package com.iflytek.smartzone.domain.bean;

/**
 * 照片分类（相册），供选择分类的弹出框列出和选中
 */
public abstract class PhotoTypeBean {

    private String id;

    public String getId() {
        return id;
    }

    public abstract String getName();

    public abstract void setName(String name);

    public abstract boolean isSelected();

    public abstract void setSelected(boolean isSelected);
}
