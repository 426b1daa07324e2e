/*
 * Mutable record for one spot, holding its summary data, images and coordinates. It also keeps
 * size, version and MD5 for both a main package and a picture package, plus per-key voice data and
 * favorite flags.
 */
package com.brivatec.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class ScenicSpot {
	public String packageFile = null;
	public int id;
	public String title;
	public String thumbPath;
	public String summary = "";
	public int praiseCount;
	public int favoriteCount;
	public int picPackageVersion = 0;
	public String intro;
	public String description;
	public int version = 0;
	public String picPackageFile = null;
	public Bitmap image;
	public int picPackageSize = 0;
	public int offlineState = 0;
	public String packageMd5 = null;
	public int packageSize = 0;
	public Bitmap thumbnail;
	public String picPackageMd5 = null;
	public int stars;
	/**
	 * The coordinates start at fixed non-zero values, so a spot that is never located still has a
	 * position.
	 */
	public double latitude = 32.063866;
	public double longitude = 118.860308;
	public double distance;
	public String imagePath;
	/**
	 * Each map is created empty for every instance, so a new spot never holds a null map.
	 */
	public HashMap<String, String> voiceParams = new HashMap<String, String>();
	public HashMap<String, String> voicePaths = new HashMap<String, String>();
	public HashMap<String, Integer> voiceSizes = new HashMap<String, Integer>();
	public HashMap<String, Integer> voiceVersions = new HashMap<String, Integer>();
	public HashMap<String, Boolean> favorites = new HashMap<String, Boolean>();
}
