package com.eldalin.onkioskqsr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalsatra.retail.kiosk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 2110011402;
  public static final String VERSION_NAME = "1.14.2";
  // Fields from product flavor: prod
  public static final int env = 5;
  public static final String baseUrl = "https://calm.vendor.example";
  public static final String erpUrl = "https://erp.vendor.example";
  public static final String kpiErpUrl = "https://kpierp.vendor.example";
  public static final String authUrl = "https://auth.vendor.example";
  public static final String pushServerHost = "push.vendor.example";
  public static final int pushServerPort = 9000;
  public static final String weiXinServerUrl = "https://weixin.vendor.example";
  public static final String configName = "正式环境";
}
