package com.renvodex.filbalad.cinemas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvodex.filbalad.cinemas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstore_version";
  public static final int VERSION_CODE = 61;
  public static final String VERSION_NAME = "5.4.6";
  public static final boolean IsPlayStore = true;
}
