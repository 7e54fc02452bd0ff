package com.dornelia.dgzb.au;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
