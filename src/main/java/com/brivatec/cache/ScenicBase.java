/*
 * Mutable base record for a place, holding an id, name, image links and bitmaps, coordinates both
 * as Double and as text, counters, and a string map for extra attributes.
 */
package com.brivatec.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ScenicBase {
	public int id;
	public String name;
	public String imageAlt;
	public String thumbUrl = null;
	public String imageUrl;
	public Bitmap image;
	public Bitmap thumbnail = null;
	public String content = null;
	public String longitudeText = null;
	//map info
	public Double latitude;
	public Double longitude;
	public String latitudeText = null;
	public int praises; 
	public int version;
	/**
	 * routeSeq starts at -1 and cacheStatus at 0 until a caller sets them.
	 */
	public int routeSeq = -1;
	public boolean visited = false;
	public int cacheStatus = 0;
	public HashMap<String, String> extras = new HashMap<String, String>();
}
