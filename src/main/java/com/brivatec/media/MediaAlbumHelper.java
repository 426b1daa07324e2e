/*
 * Reads videos from the external MediaStore, groups them into MediaBucket objects by bucket id,
 * and attaches each video's thumbnail file path. One lazily created instance holds the results.
 * init must run first, because it supplies the static ContentResolver that every query uses.
 * getBuckets fills the bucket map once and serves later calls from that cache. It reads a
 * video-id-to-thumbnail map built by loadThumbnails, and reloads that map after asking the system
 * to make a missing thumbnail. findVideoPath is a separate lookup of one video's path by display
 * name.
 */
package com.brivatec.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.provider.MediaStore.Video.Media;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;

import com.brivatec.cache.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * MediaAlbumHelper
 */
public final class MediaAlbumHelper {

	private static MediaAlbumHelper instance;
	private static String TAG = "MediaAlbumHelper";

	/**
	 * Static and set by init; it must be set before findVideoPath or getBuckets runs, since both
	 * query through it directly.
	 */
	static ContentResolver contentResolver;
	Context context;
	Activity activity;
	
	/**
	 * Video id in decimal string form mapped to its thumbnail file path, rebuilt from scratch by
	 * each loadThumbnails call.
	 */
	HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
	List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	/**
	 * Bucket id mapped to its bucket; filled by the first getBuckets scan and kept for the
	 * helper's lifetime.
	 */
	HashMap<String, MediaBucket> buckets = new HashMap<String, MediaBucket>();
	/**
	 * Set after the first full scan so later getBuckets calls skip every query.
	 */
	boolean loaded = false;
	

	private MediaAlbumHelper() {

	}

	public static MediaAlbumHelper getInstance() {
		if (instance == null) {
			instance = new MediaAlbumHelper();

		}
		return instance;
	}

	/**
	 * 根据视频的显示名称获取视频的路径
	 * 
	 * @param video_title 视频的显示名称
	 * @return 视频路径，找不到时为 null
	 */
	public static String findVideoPath(String video_title) {
		String path = null;
		String[] projection = { Media.DISPLAY_NAME, Media.DATA };
		
		// Exact match on DISPLAY_NAME. If several videos share the name, only the first row's DATA
		// path is returned; no match or a null cursor yields null.
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				projection, Media.DISPLAY_NAME + "=?",
				new String[] { String.valueOf(video_title) }, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int dataColumn = cursor.getColumnIndex(Media.DATA);
				path = cursor.getString(dataColumn);
			}
			cursor.close();
		}
		return path;
	}

	

	/**
	 * Queries every video thumbnail row and maps VIDEO_ID to the thumbnail's DATA path; when two
	 * rows share a video id, the later row wins.
	 */
	private void loadThumbnails() {
		String[] projection = { Thumbnails._ID, Thumbnails.VIDEO_ID,
				Thumbnails.DATA };
		Cursor thumbnail_cursor = contentResolver.query(
				Thumbnails.EXTERNAL_CONTENT_URI, projection, 
				null, null, null);
		
		// Cleared first so entries from an earlier load don't survive a reload.
		thumbnailPaths.clear();
		if (thumbnail_cursor .moveToFirst()) {
			int thumbnail_id_c = thumbnail_cursor.getColumnIndex(
					Thumbnails._ID);
			int thumbnail_video_id_c = thumbnail_cursor.getColumnIndex(
					Thumbnails.VIDEO_ID);
			int thumbnail_column_data_c = thumbnail_cursor
					.getColumnIndex(Thumbnails.DATA);
			do {

				int i_id = thumbnail_cursor.getInt(thumbnail_id_c);
				int videoId = thumbnail_cursor.getInt(thumbnail_video_id_c);

				String thumbnailPath = thumbnail_cursor
						.getString(thumbnail_column_data_c);
				
				Log.i(TAG, "getThumbnailColumnData" + i_id + " image_id:" + videoId + 
				" path:" + thumbnailPath + "---");
				

				// Keyed by the id's string form so getBuckets can look it up with the video's _ID
				// string; e.g. id 42 becomes key "42".
				thumbnailPaths.put(videoId + "", thumbnailPath);

			} while (thumbnail_cursor.moveToNext());
		}
		thumbnail_cursor.close();

	}
	
	/**
	 * The activity reference is replaced on every call, but the context and the static resolver
	 * are set only while context is still null, that is, by the first call.
	 */
	public final void init(Context ctx, Activity act) {
		activity = act;
		if (context == null) {
			context = ctx;
			contentResolver = context.getContentResolver();
			
			
		}
	}
	
	/**
	 * Returns the cached buckets in HashMap order, not sorted by name or id. The first call scans
	 * MediaStore and can be slow, because it may ask the system to generate thumbnails.
	 */
	public final List<MediaBucket> getBuckets() {
		
		if (!loaded) {
			
			long beginT = System.currentTimeMillis();

			loadThumbnails();

			// 获取视频的信息
			String[] projection = { Media._ID, Media.BUCKET_ID, Media.DATA,
					Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
					Media.BUCKET_DISPLAY_NAME };

			Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
					projection, null, null, null);

			// An empty result skips the loop; buckets stays empty and the scan is still marked
			// done.
			if (cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndexOrThrow(Media._ID);
				int pathIndex = cursor.getColumnIndexOrThrow(Media.DATA);
				int nameIndex = cursor
						.getColumnIndexOrThrow(Media.DISPLAY_NAME);
				int titleIndex = cursor.getColumnIndexOrThrow(Media.TITLE);
				int sizeIndex = cursor.getColumnIndexOrThrow(Media.SIZE);
				
				int bucketNameIndex = cursor
						.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
				int bucketIdIndex = cursor
						.getColumnIndexOrThrow(Media.BUCKET_ID);

				do {
					String _id = cursor.getString(idIndex);
					String name = cursor.getString(nameIndex);
					String path = cursor.getString(pathIndex);
					String title = cursor.getString(titleIndex);
					String size = cursor.getString(sizeIndex);
					String bucket_display_name = cursor
							.getString(bucketNameIndex);
					String bucketId = cursor.getString(bucketIdIndex);

					// Sizes are in bytes and parsed as long, since a video may pass 2 GB. With
					// maxVideoSizeMb 10, the limit is 10 * 1024 * 1024 = 10485760 bytes. Files of 24
					// bytes or less are also skipped.
					long fileSize = Long.parseLong(size);
					
					// 跳过过大或过小的文件
					if (fileSize >= AppConfig.maxVideoSizeMb * 1024 * 1024
							|| fileSize <= 24) {
						// A skipped video counts toward no bucket, so a bucket exists only if at
						// least one of its videos passes the size filter.
						continue;
					}
					
					Log.i(TAG, "MediaStore.Video.Media" + _id + 
					", bucketId: " + bucketId +
							" name:" + name + " path:" + path + "" +
							" title: " + title +
							" size: " + size + " bucket: " + bucket_display_name + "---");
					

					// A bucket is created the first time its id is seen and is named from that
					// row's BUCKET_DISPLAY_NAME.
					MediaBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new MediaBucket();
						buckets.put(bucketId, bucket);
						bucket.items = new ArrayList<MediaItem>();
						
						bucket.bucketName = bucket_display_name;
					}
					
					// count rises together with items here, so it equals the number of items kept
					// for the bucket.
					bucket.count++;
					MediaItem item = new MediaItem();
					item.id = _id;
					item.path = path;
					item.displayName = name;
					item.title = title;
					item.size = Integer.valueOf(size);
					
					// The video's _ID is matched against the VIDEO_ID keys loaded by
					// loadThumbnails.
					item.thumbnail = thumbnailPaths.get(_id);
					if (item.thumbnail == null) {
						// 没有缩略图时先让系统生成，再重新读取
						Options bmpFactoryOptions = new Options();
						bmpFactoryOptions.inDither = false;
						bmpFactoryOptions.inPreferredConfig  = Config.ARGB_8888;
						
						long videoId = Long.parseLong(_id) ;
						
						// Called so the provider creates a MICRO_KIND thumbnail; the returned
						// bitmap is discarded and the new row is found by reloading the map.
						Thumbnails.getThumbnail(
								contentResolver,
								videoId,
								Thumbnails.MICRO_KIND ,
								bmpFactoryOptions);
						
						// If no row for this id appears after generation, item.thumbnail stays
						// null.
						loadThumbnails();
						item.thumbnail = thumbnailPaths.get(_id);
						
					}
					
					bucket.items.add(item);
					
				} while (cursor.moveToNext());
				

				
			}
			cursor.close();
			
			// Debug logging only; it does not change the buckets.
			for(Entry<String, MediaBucket> entry : buckets.entrySet()) {
				
				MediaBucket bucket = entry.getValue();
				
				Log.d(TAG, "" + entry.getKey() +
						", " + bucket.bucketName + ", " + bucket.count + " ---------- ");
				for (int i = 0; i < bucket.items.size(); i++) {
					MediaItem item = bucket.items.get(i);
					Log.d(TAG, "----- " + item.id +
							", " + item.path + ", " + item.thumbnail);
				}
			}
			
			loaded = true;
			
			
			long endT = System.currentTimeMillis();
			
			Log.d(TAG, "use time: " + (endT - beginT) + " ms");
		}
		
		// A fresh list on each call, so callers can reorder or drop entries without touching the
		// cache; the MediaBucket objects themselves are shared.
		List<MediaBucket> bucketList = new ArrayList<MediaBucket>();
		for(Entry<String, MediaBucket> entry : buckets.entrySet()) {
			bucketList.add(entry.getValue());
		}
		
		return bucketList;
	}

	
	
}
