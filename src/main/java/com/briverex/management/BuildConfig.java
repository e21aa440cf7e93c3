package com.briverex.management;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briverex.management";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhihui";
  public static final int VERSION_CODE = 197;
  public static final String VERSION_NAME = "1.9.7";
  public static final String OCR_AK = "YOUR_OCR_API_KEY";
  public static final String OCR_SK = "YOUR_OCR_SECRET_KEY";
  public static final String licenseFileName = "idl-license.face-android";
  public static final String licenseID = "management-face-android";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
  public static final String UM_APPKEY = "YOUR_UMENG_APP_KEY";
}
