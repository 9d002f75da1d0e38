package com.iflytek.smartzone;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.smartzonebh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartzonebh";
  public static final int VERSION_CODE = 1042;
  public static final String VERSION_NAME = "0.7.3 build1042";
  public static final boolean LOG_DEBUG = false;
}
