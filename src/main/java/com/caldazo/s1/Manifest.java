package com.caldazo.s1;

/**
 * Permission name strings, each prefixed with the package name com.caldazo.s1.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.caldazo.s1.permission.JPUSH_MESSAGE";
    public static final String C2D_MESSAGE = "com.caldazo.s1.permission.C2D_MESSAGE";
  }
}
