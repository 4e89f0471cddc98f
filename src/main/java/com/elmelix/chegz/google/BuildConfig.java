package com.elmelix.chegz.google;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elmelix.chegz.google";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "chegz_google";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME ="3.0.3";
}
