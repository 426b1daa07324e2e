/*
 * Holds one city's name, display label and code as public mutable fields; CityListAdapter shows
 * the label.
 */
package com.brivatec.citylist;

public class CityItem {
  public String name;
  public String label;
  public String code;

  public static final String TAG = CityItem.class.getSimpleName();

  public CityItem(String name, String label, String code) {
    this.name = name;
    this.label = label;
    this.code = code;
  }
}
