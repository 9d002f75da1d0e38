/*
 * Holds the settings for one request and offers static Gson helpers that turn a JSON reply into a
 * typed object. The settings are ordered parameters, a base URL joined to a subclass path, the
 * method, a message id, a timeout and the loading-dialog text. Subclasses supply getPath and
 * getClassType. Parameters live in one mutable map that getParams hands out directly, so callers
 * edit the same map that put and clear change.
 */
package com.iflytek.smartzone.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.traffic.utils.SysCode;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实体类基类
 *
 */
public abstract class BaseBean implements Serializable {

    /**
     * 测试
     */
    public boolean isTest = false;
    public boolean showToast = true;
    public int RESPONSE_DATA_FORMAT = 0;
    /**
     * 请求参数，通过put(key, value)保存
     */
    private Map<String, String> params = new LinkedHashMap<>();// 采用有序的哈希表，保持参数的插入顺序

    /**
     * 请求链接根路径
     */
    private String mBaseURL = "";
    /**
     * 是否显示加载框
     */
    private boolean isShowDialog = true;

    private int whitchPath = 0;

    /**
     * 用于获取Json数据的类
     *
     * @return
     */
    public abstract Type getClassType();

    /**
     * 请求路径
     *
     * @return
     */
    public abstract String getPath();

    public void clear() {
        // Only the parameters are emptied, so the same bean can be reused with its URL, method and
        // dialog settings kept.
        params.clear();
    }

    /**
     * 获取请求参数
     *
     * @return
     */
    public Map<String, String> getParams() {
        return params;
    }

    public void put(String key, String value) {
        // A repeated key replaces its value but keeps its first insertion position, because the
        // map is linked in insertion order.
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    /**
     * 获取Json数据
     *
     * @param typeClass   需要返回的数据类型
     * @param json        数据
     * @param filterField 需要过滤掉的字段
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(Type typeClass, String json, String[] filterField) {
        Gson g;
        // Any non-null array, even an empty one, goes through the exclusion strategy, while null
        // falls back to a plain Gson.
        if (filterField != null) {
            SetterExclusionStrategy strategy = new SetterExclusionStrategy(filterField);
            g = new GsonBuilder().setExclusionStrategies(strategy).create();
        } else {
            g = new Gson();
        }
        // The cast is unchecked, so a type that does not match T only fails with
        // ClassCastException where the caller assigns the result.
        return (T) g.fromJson(json, typeClass);
    }

    /**
     * 获取Json数据
     *
     * @param typeClass 需要返回的数据类型
     * @param json      数据
     * @return
     */
    public static <T> T getBean(Type typeClass, String json) {
        // Gson returns null here when json is null.
        return new Gson().fromJson(json, typeClass);
    }

    /**
     * 获取Json过程中需要过滤的字段,一般不需要移除。因为数据载入时键值不存在，会自动忽略
     *
     * @return 返回需要过滤的字段
     */
    public String[] getFilterFields() {
        // Passing this default null to getBean selects the plain Gson path.
        return null;
    }


    /**
     * 获取请求的根路径
     *
     * @return
     */
    public String getBaseURL() {
        return mBaseURL;
    }

    /**
     * 设置请求的根路径
     *
     * @param baseURL
     */
    public void setBaseURL(String baseURL) {
        mBaseURL = baseURL;
    }

    /**
     * 获取完整的链接
     *
     * @return
     */
    public String getUrlPath() {

        // No separator is added, so base "x/" with path "y" gives "x/y", but base "x" gives "xy".
        return mBaseURL + getPath();
    }

    /**
     * Defaults to POST through the SysCode constant.
     */
    private int requestMethod = SysCode.REQUEST_POST;

    /**
     * 获取请求方式，默认post请求
     *
     * @return
     */
    public int getRequestMethod() {
        return requestMethod;
    }

    /**
     * 设置请求方式
     *
     * @param method
     */
    public void setRequestMethod(int method) {
        this.requestMethod = method;
    }

    private int msgWhat = 1;

    /**
     * 获取请求标识 what 值，默认为1
     *
     * @return
     */
    public int getMsgWhat() {
        return msgWhat;
    }


    /**
     * 设置请求标识 what 值
     *
     * @param msgWhat
     */
    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    private String mContentTip = "请稍候...";

    /**
     * 获取加载框的内容
     *
     * @return
     */
    public String getmContentTip() {
        return mContentTip;
    }

    /**
     * 设置加载框内容
     *
     * @param mContentTip
     */
    public void setmContentTip(String mContentTip) {
        this.mContentTip = mContentTip;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    /**
     * 超时时间
     */
    private int timeOut = 5000;

    /**
     * 获取超时时间
     *
     * @return
     */
    public int getTimeOut() {
        // Always returns 5000 unless a subclass overrides this getter, since the private field has
        // no setter.
        return this.timeOut;
    }

    public int getWhitchPath() {
        return whitchPath;
    }

    public void setWhitchPath(int whitchPath) {
        this.whitchPath = whitchPath;
    }
}
