package com.iflytek.mobileXCorebusiness.base.system;

/**
 * SIM卡信息管理（双卡时区分所用的卡）
 */
public class SimInfoManager {
}
