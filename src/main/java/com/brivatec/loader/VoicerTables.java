/*
 * Static tables shared by all callers; readers must cope with null arrays until something assigns
 * them.
 */
package com.brivatec.loader;

/**
 * All three arrays start null and count starts at zero; every member is static and shared.
 */
public final class VoicerTables {
  public static String[] values = null;
  public static String[] valuesCn = null;
  public static String[] entries = null;
  public static int count = 0;
}
