/*
 * Scans the device's external audio media store and groups MP3 and AMR files that fall inside a
 * size window into AudioBucket albums, keyed by album ID. A single lazily created instance holds
 * the buckets. init must run before either query, because it supplies the static ContentResolver
 * both of them use. The first call to getAudioBuckets fills bucketsById and sets loaded, so later
 * calls return a fresh list over the same bucket objects without querying again. queryPathByName
 * is a separate lookup from a display name to a file path.
 */
package com.brivatec.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.brivatec.cache.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AudioAlbumHelper {
	
	private static String TAG = "AudioAlbumHelper";
	
	private static AudioAlbumHelper instance;
	
	Context context;
	/**
	 * Only init assigns this, yet the static queryPathByName reads it, so that method needs init
	 * to have run on the instance first.
	 */
	static ContentResolver contentResolver;
	Activity activity;
	
	HashMap<String, String> pathMap = new HashMap<String, String>();
	List<HashMap<String, String>> bucketRows = new ArrayList<HashMap<String,String>>();
	/**
	 * Maps album ID to bucket. Nothing here clears it, so its contents last as long as the
	 * instance.
	 */
	HashMap<String, AudioBucket> bucketsById = new HashMap<String, AudioBucket>();
	
	boolean loaded = false;
	
	private AudioAlbumHelper() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AudioAlbumHelper getInstance() {
		if (instance == null) {
			instance = new AudioAlbumHelper();
		}
		return instance;
	}
	
	/**
	 * Returns the DATA path of the first row whose DISPLAY_NAME equals name exactly. It returns
	 * null when nothing matches or the query gives no cursor, and it closes the cursor in either
	 * case.
	 */
	public static String queryPathByName(String name) {
		String path = null;
		String[] projection = { MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA };
		String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection,
				new String[] { String.valueOf(name) }, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
		}
		if (cursor != null) {
			cursor.close();
		}
		return path;
	}

	/**
	 * The activity is replaced on every call, but context and resolver are set only on the first,
	 * so a later call with another Context keeps the first one's resolver.
	 */
	public final void init(Context con, Activity a) {
		activity = a;
		if(context == null) {
			context = con;
			contentResolver = con.getContentResolver();
		}
	}
	
	
	/**
	 * 得到音频集（按专辑分组），只在第一次调用时查询
	 * 
	 * @return
	 */
	public final List<AudioBucket> getAudioBuckets() {
		if (!loaded) {
			long start = System.currentTimeMillis();
			
			String[] projection = { 
					MediaStore.Audio.Media._ID, 
					MediaStore.Audio.Media.ALBUM_ID, 
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME, 
					MediaStore.Audio.Media.TITLE, 
					MediaStore.Audio.Media.SIZE, 
					MediaStore.Audio.Media.ALBUM, 
					MediaStore.Audio.Media.MIME_TYPE };
			// The query has no selection or sort order, so every external audio row is visited and
			// all filtering happens in the loop below.
			Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			// An empty result skips the loop, but loaded is still set afterwards, so an empty
			// store is not queried again.
			if (cursor.moveToFirst()) {
				// Column indexes are looked up once, before the loop, and reused for every row.
				int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
				int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
				int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
				int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
				int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
				int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
				int mimeTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE);
				
				do {
					String _id = null;
					String path = null;
					String name = null;
					String title = null;
					String size = null;
					String bucketName = null;
					String bucketId =null;
					String mimeType = null;
					
					mimeType = cursor.getString(mimeTypeIndex);
					// Only the exact MIME strings audio/mp3, audio/mpeg (the media store's label for
					// MP3) and audio/amr pass; a row without a MIME type is skipped.
					if(!"audio/mp3".equals(mimeType) && !"audio/mpeg".equals(mimeType) && !"audio/amr".equals(mimeType)) {	//1) MP3“audio/mp3”或“audio/mpeg” 2)amr 音频“audio/amr”。 
						// Inside a do-while, continue jumps to the moveToNext condition, so a
						// skipped row still advances the cursor.
						continue;
					}
					_id = cursor.getString(idIndex);
					name = cursor.getString(nameIndex);
					path = cursor.getString(pathIndex);
					title = cursor.getString(titleIndex);
					size = cursor.getString(sizeIndex);
					bucketName = cursor.getString(bucketDisplayNameIndex);
					bucketId = cursor.getString(bucketIdIndex);
					// 过滤过大或过小的音频
					if(Integer.parseInt(size) >= AppConfig.maxAudioSizeMb*1024*1024 || Integer.parseInt(size) <= 24) {
						continue;
					}
					
					Log.i(TAG, "MediaStore.Audio.Media"+_id+", bucketId: "+bucketId+" name:"+name+" path:" + path + " title: " + title + " size: "+size + " bucket: "+ bucketName + "---");
					// The first row seen for an album ID creates its bucket and fixes its name;
					// later rows with the same ID only add items.
					AudioBucket bucket = bucketsById.get(bucketId);
					if (bucket == null) {
						bucket = new AudioBucket();
						bucketsById.put(bucketId, bucket);
						bucket.items = new ArrayList<AudioItem>();
						bucket.bucketName = bucketName;
					}
					// count rises once per added item, so it always equals items.size().
					bucket.count++;
					AudioItem item = new AudioItem();
					item.mediaId = _id;
					item.path = path;
					item.name = name;
					item.title = title;
					item.size = Integer.valueOf(size);
					// Every item is tagged "audio"; the adapters pass this value to
					// BitmapCache.display.
					item.mediaType = "audio";
					bucket.items.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			for(Map.Entry<String, AudioBucket> entry : bucketsById.entrySet()) {
				AudioBucket bucket = entry.getValue();
				Log.d(TAG, entry.getKey() + ", "+bucket.bucketName + ", " + bucket.count + " ---------- ");
				for(int i=0; i<bucket.items.size(); i++) {
					AudioItem item = bucket.items.get(i);
					Log.d(TAG, "----- " + item.mediaId + ", " + item.path + ", " + item.mediaType);
				}
			}
			loaded = true;
			long end = System.currentTimeMillis();
			Log.d(TAG, "use time: " + (end-start) + " ms");
		}
		// A new list is built on each call, in HashMap iteration order, so bucket order is
		// unspecified. The bucket objects in it are the same ones held in bucketsById.
		List<AudioBucket> bucketList = new ArrayList<AudioBucket>();
		for (Map.Entry<String, AudioBucket> entry : bucketsById.entrySet()) {
			bucketList.add(entry.getValue());
		}
		return bucketList;
	}
}
