package com.zalrinix.ucars;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalrinix.ucarspassenger";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "passenger";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "";
}
