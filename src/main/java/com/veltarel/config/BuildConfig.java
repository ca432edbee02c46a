package com.veltarel.config;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.eltator.mobile.mfyx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "红月主宰_贪玩";
  public static final int VERSION_CODE = 229;
  public static final String VERSION_NAME = "1.3.9";
  public static final boolean isLogDebug = true;
  public static final String plateId = "19";
  public static final String gameId = "61";
  public static final String proudctName = "元宝";
  public static final boolean isXYPlat = false;
  public static final String prefix = "tw";
  public static final String resourceId = "";
  public static final String B_KEY = "YOUR_B_KEY";
  public static final String chanel_id = "";
  public static final String chanel_gameId = "1201";
  public static final String chanel_appkey = "";
  public static final String chanel_secret = "";
  public static final String chanel_callback_url = "";
}
