package com.iflytek.traffic.utils;

/**
 * 出行模块的服务返回结果
 */
public class SoapResult extends com.iflytek.smartzone.util.SoapResult {
}
