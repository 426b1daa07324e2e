package com.brivatec.loader;

/**
 * All three arrays start null and count starts at zero; every member is static and shared.
 */
public final class StringTables {
  public static String[] firstNames = null;
  public static String[] secondNames = null;
  public static String[] thirdNames = null;
  public static int count = 0;
}
