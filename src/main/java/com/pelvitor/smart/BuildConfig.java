package com.pelvitor.smart;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
