package com.iflytek.traffic.domain;

/**
 * 换乘站点信息：路线总览页留有它的字段，尚未读写
 */
public class HowSiteDto {
}
