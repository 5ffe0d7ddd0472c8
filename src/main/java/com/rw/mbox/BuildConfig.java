package com.rw.mbox;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rw.mbox";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 19001;
  public static final String VERSION_NAME = "1.9.0";
}
