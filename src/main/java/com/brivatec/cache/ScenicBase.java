package com.brivatec.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Maps start empty, not null. Subclassed by ScenicExtras.
 */
public class ScenicBase {
	public int id;
	public String name;
	public String description;
	public String phone = null;
	public String address;
	public Bitmap image;
	public Bitmap thumbnail = null;
	public String openHours = null;
	public String website = null;
	//map info
	public Double latitude;
	public Double longitude;
	public String ticketInfo = null;
	public int visitCount; 
	public int rating;
	public int downloadId = -1;
	public boolean isOffline = false;
	public int cacheStatus = 0;
	public HashMap<String, String> extras = new HashMap<String, String>();
}
