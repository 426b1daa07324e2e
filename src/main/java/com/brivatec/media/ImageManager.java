/*
 * A lazily created singleton whose static ContentResolver, set by init, serves both a name-to-path
 * lookup and getBuckets. getBuckets first maps image ids to thumbnail paths, then walks every
 * image row. It creates a bucket the first time a BUCKET_ID appears and attaches the thumbnail
 * path found for each image's id.
 */
package com.brivatec.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The image counterpart of MediaAlbumHelper and AudioAlbumHelper: the device's pictures from
 * MediaStore, grouped into buckets by BUCKET_ID.
 */
public final class ImageManager {

	private static ImageManager instance;

	/**
	 * Static so findImagePath can use it; set by init.
	 */
	static ContentResolver contentResolver;

	private ImageManager() {
	}

	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public final void init(Context context) {
		// Every later query goes through this resolver; before init runs, both queries throw
		// NullPointerException.
		contentResolver = context.getContentResolver();
	}

	/**
	 * 根据图片的显示名称获取图片的路径，找不到时为 null
	 */
	public static String findImagePath(String displayName) {
		String path = null;
		// The first matching row wins. String.valueOf turns a null name into "null", which matches
		// only a file with that name.
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DISPLAY_NAME, Media.DATA }, Media.DISPLAY_NAME + "=?",
				new String[] { String.valueOf(displayName) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Queries MediaStore on every call, so pictures taken since the last call are listed too.
	 */
	public final List<ImageBucket> getBuckets() {
		HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
		Cursor thumbs = contentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA }, null, null, null);
		if (thumbs != null) {
			while (thumbs.moveToNext()) {
				// Keyed by image id as text; a second thumbnail for the same image replaces the
				// first.
				thumbnailPaths.put(thumbs.getString(0), thumbs.getString(1));
			}
			thumbs.close();
		}

		// LinkedHashMap keeps buckets in the order the cursor first meets them.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.BUCKET_ID, Media.DATA, Media.DISPLAY_NAME,
						Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(1);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					// The bucket's name comes from its first row, while count grows with every
					// row.
					bucket.name = cursor.getString(4);
					bucket.items = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				bucket.count++;
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.bucketId = bucketId;
				item.imagePath = cursor.getString(2);
				item.displayName = cursor.getString(3);
				// Null when the image has no thumbnail row.
				item.thumbnailPath = thumbnailPaths.get(item.imageId);
				bucket.items.add(item);
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
