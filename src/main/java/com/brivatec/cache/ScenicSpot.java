package com.brivatec.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Per-spot record. Its maps start empty rather than null, so entries can be put without a check.
 */
public final class ScenicSpot {
	public String cityName = null;
	public int id;
	public String title;
	public String name;
	public String summary = "";
	public int cityId;
	public int sortOrder;
	public int priority = 0;
	public String intro;
	public String description;
	public int version = 0;
	public String dataPath = null;
	public Bitmap image;
	public int size = 0;
	public int offlineState = 0;
	public String imageUrl = null;
	public int progress = 0;
	public Bitmap thumbnail;
	public String ticketUrl = null;
	public int category;
	/**
	 * Coordinates start at fixed non-zero defaults, so a spot never given a position still has
	 * one.
	 */
	public double latitude = 32.063866;
	public double longitude = 118.860308;
	public double distance;
	public String address;
	public HashMap<String, String> tags = new HashMap<String, String>();
	public HashMap<String, String> features = new HashMap<String, String>();
	public HashMap<String, Integer> visitCounts = new HashMap<String, Integer>();
	public HashMap<String, Integer> ratings = new HashMap<String, Integer>();
	public HashMap<String, Boolean> favorites = new HashMap<String, Boolean>();
}
