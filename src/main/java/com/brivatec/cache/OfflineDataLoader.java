/*
 * Worker thread that holds app-wide static state (cities, voice tables, tokens, handlers) and
 * coordinates image and intro loading for scenic spots. The constructor fills static fields from
 * resources, and run() gives the thread a looper and publishes workerHandler. loadImages and
 * decodeLocalImages add one to offlineState for each of a spot's two images, and the listeners add
 * the rest when asynchronous loads end. sendIntroUpdate posts cmd 57 to uiHandler once every spot
 * reaches 2. loadIntros counts with cacheStatus in the same way and also asks mainHandler for
 * missing content, and sendImageUpdate posts cmd 65 once every entry reaches 3.
 */
package com.brivatec.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivatec.loader.CacheFileUtils;
import com.brivatec.loader.ImageLoader;
import com.brivatec.loader.VoicerTables;
import com.brivatec.meguide.R;
import com.brivatec.users.UpdateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OfflineDataLoader extends Thread {

	private static String globalDataTag = "MeGuideGlobalDataObject";
	
	public static List<City> hotCities = new ArrayList<City>();
	public static List<City> cities = new ArrayList<City>();
	public static String cityListVersion;

	// scenic data cache in memory.
	public static String defaultCityId = "890";
	public static String defaultCity = "\u5357\u4eac\u5e02";
	/**
	 * This list is also the lock for the offlineState, thumbnail and image fields of its spots.
	 */
	public static List<ScenicSpot> imageTasks = new ArrayList<ScenicSpot>();
	/**
	 * This list is also the lock for the cacheStatus, image and thumbnail fields of its entries.
	 */
	public static List<ScenicBase> introTasks = new ArrayList<ScenicBase>();
	public static Bitmap 		placeholderBitmap = null;
	public static List<Bitmap>  bitmapCache = new ArrayList<Bitmap>();
	public static List<String>  textCache = new ArrayList<String>();

	public static HashMap<String, VoicerInfo> voicerMap = new HashMap<String, VoicerInfo>();
	public static VoicerTables voiceOptions = new VoicerTables();
	public static List<VoicerInfo> voicerList = new ArrayList<VoicerInfo>();
	public static String currentCity = null;
	
	/**
	 * Stays null until run() has executed on this thread, so callers must start the thread before
	 * they can get a handler from getWorkerHandler.
	 */
	private static MessageHandler workerHandler = null;
	static Handler mainHandler = null;
	static Handler uiHandler = null;
	
	// local app dirs.
	public static CacheFileUtils textStore;
	// online bitmap fetch.
	public static ImageLoader imageLoader;
	public static String stringR = null;
	public static String stringS = null;
	public static String stringT = null;
	public static String stringU = null;
	public static String stringV = null;
	public static int  scanSpanMillis = 15000;
	public static double defaultZoom = 20.0;
	public static int locationMode = 1;
	public static UpdateInfo userSession = null;
	
	public static String appKey = null;
	public static String appVersion = null;
	
	// logged-in user and tokens; null when logged out.
	public static String loggedInUserName = null;
	public static String accessToken = null;
	public static String refreshToken = null;
	public static String token = null;
	public static String resetToken = null;
	
	Context context = null;
	/**
	 * Sets the static appKey, appVersion, voice tables, textStore and imageLoader.
	 * VoicerTables.count follows the length of values.
	 */
	public OfflineDataLoader(Context context) {
		// application init.
		this.context = context;
		appKey		= context.getResources().getString(R.string.app_inner_appkey);
		appVersion	= context.getResources().getString(R.string.meguide_version);
		// voice options entries.
		VoicerTables.entries = context.getResources().getStringArray(R.array.voicer_cloud_entries);
		VoicerTables.values = context.getResources().getStringArray(R.array.voicer_cloud_values);
		VoicerTables.valuesCn = context.getResources().getStringArray(R.array.voicer_cloud_values_cn);
		VoicerTables.count = VoicerTables.values.length;
				
		textStore = new CacheFileUtils(context);
		textStore.setSubDir("/texts");
		
		imageLoader = new ImageLoader(context);
		imageLoader.enableMemoryCache();
	}
	
	public static MessageHandler getWorkerHandler() {
		synchronized (OfflineDataLoader.class) {
			return workerHandler;
		}
	}
	
	public static void setMainHandler(Handler handler) {
		synchronized (OfflineDataLoader.class) {
			mainHandler = handler;
		}
	}
	public static Handler getMainHandler() {
		synchronized (OfflineDataLoader.class) {
			return mainHandler;
		}
	}
	
	public static void setUiHandler(Handler handler) {
		synchronized (OfflineDataLoader.class) {
			uiHandler = handler;
		}
	}	
	// Notifies the UI once every intro task has finished both image loads.
	public static void sendImageUpdate() {
		// An empty introTasks passes the check, so cmd 65 is sent at once. uiHandler must already
		// be set, or obtainMessage throws.
		synchronized (introTasks) {
			
			boolean allReady = true;
			for(int i=0; i<introTasks.size(); i++) {
				ScenicBase spot = introTasks.get(i);
				// Threshold 3: an entry whose two images are both counted has reached only 2, so
				// it needs one more increment before this returns true.
				if(spot.cacheStatus < 3) {
					allReady = false;
					break;
				}
			}
			if(!allReady)
				return;
			android.os.Message msg = uiHandler.obtainMessage();
	    	Bundle data = new Bundle();
	    	data.putInt("cmd", 65);
	    	msg.setData(data);
	    	msg.sendToTarget();
		}
	}
	
	// Notifies the UI once every image task has finished loading.
	public static void sendIntroUpdate() {
		synchronized (imageTasks) {
			boolean allReady = true;
			// An empty imageTasks passes the check and sends cmd 57 at once.
			for(int i=0; i<imageTasks.size(); i++) {
				ScenicSpot spot = imageTasks.get(i);
				// Two counts per spot, one for each image field, whether it loaded, failed or had
				// no path. Example: thumbPath is null (+1 at once) and the imagePath load ends in
				// a callback (+1), giving 2.
				if(spot.offlineState < 2) {
					allReady = false;
					break;
				}
			}
			if(!allReady)
				return;
			android.os.Message msg = uiHandler.obtainMessage();
	    	Bundle data = new Bundle();
	    	data.putInt("cmd", 57);
	    	msg.setData(data);
	    	msg.sendToTarget();
		}
	}
	
	/**
	 * Decodes synchronously from local file paths. Fields that already hold a bitmap are skipped,
	 * so a repeat call doesn't count them again. A decode that returns null adds nothing, so that
	 * spot stays below 2.
	 */
	public static void decodeLocalImages() {
		if(imageTasks.size() <= 0) {
			return;
		}
		for (int i=0;i<imageTasks.size();i++) {
			ScenicSpot spot	= imageTasks.get(i);
			if(spot.thumbnail == null) {
				if(spot.imagePath != null) {
					synchronized (imageTasks) {
						spot.thumbnail = BitmapFactory.decodeFile(spot.imagePath);
						if(spot.thumbnail != null)
							spot.offlineState++;
					}
				} else {
					spot.offlineState++;
				}
			}
			if(spot.image == null) {
				if(spot.thumbPath != null) {
					synchronized (imageTasks) {
						spot.image = BitmapFactory.decodeFile(spot.thumbPath);
						if(spot.image != null)
							spot.offlineState++;
					}
				} else {
					spot.offlineState++;
				}
			}
		}
	}
	
	public final void loadImages() {
		if(imageTasks.size() <= 0 || imageLoader == null) {
			return;
		}
		for (int i=0;i<imageTasks.size();i++) {
			ScenicSpot spot	= imageTasks.get(i);
			if(spot.thumbnail == null) {
				if(spot.imagePath != null) {
					// A non-null return is counted right here. A null return leaves the count to
					// the ItemImageListener callback.
					spot.thumbnail = imageLoader.loadBitmap(spot.imagePath, new ItemImageListener(this, spot));
					synchronized (imageTasks) {
						if(spot.thumbnail != null)
							spot.offlineState++;
					}
				} else {
					// A missing path counts as finished, so the spot can still reach the threshold
					// of 2.
					spot.offlineState++;
				}
			}
			if(spot.image == null) {
				if(spot.thumbPath != null) {
					// Same split as above: an immediate bitmap is counted here, and otherwise
					// ItemThumbListener counts the image when the load ends.
					spot.image = imageLoader.loadBitmap(spot.thumbPath, new ItemThumbListener(this, spot));
					synchronized (imageTasks) {
						if(spot.image != null)
							spot.offlineState++;
					}
				} else {
					spot.offlineState++;
				}
			}
		}
	}
	
	/**
	 * Uses the same counting with cacheStatus. A task without content also queues an intro
	 * request on mainHandler, which must already be set.
	 */
	public final void loadIntros() {
		if(introTasks.size() <= 0 || imageLoader == null) {
			return;
		}
		for (int i=0;i<introTasks.size();i++) {
			ScenicBase spot	= introTasks.get(i);
			if(spot.image == null) {
				if( spot.imageUrl != null) {
					spot.image = imageLoader.loadBitmap(spot.imageUrl, new SpotImageListener(this, spot));
					synchronized (introTasks) {
						if(spot.image != null)
							spot.cacheStatus++;
					}
				} else {
					spot.cacheStatus++;
				}
			}
			if(spot.thumbnail == null) {
				if(spot.thumbUrl != null) {
					spot.thumbnail = imageLoader.loadBitmap(spot.thumbUrl, new SpotCoverListener(this, spot));
					synchronized (introTasks) {
						if(spot.thumbnail != null)
							spot.cacheStatus++;
					}
				} else {
					spot.cacheStatus++;
				}
			}
			// Each entry without content queues a cmd 116 request on mainHandler. The request
			// carries the entry's position in introTasks, the getIntro URL and its id with version
			// 0 as parameters.
			if(spot.content == null) {
				android.os.Message msg = mainHandler.obtainMessage();
		    	Bundle data = new Bundle();
		    	data.putInt("cmd", 116);
		    	data.putInt("index", i);
		    	
		    	String baseUrl = AppConfig.baseUrl + "/app/do/getIntro";
				data.putString("url", baseUrl);
				
				List<BasicNameValuePair> relations = new ArrayList<BasicNameValuePair>();
	        	relations.add( new BasicNameValuePair("sub_scenic_id", String.valueOf(spot.id)) );
	        	relations.add( new BasicNameValuePair("version", "0") );
	        	
	        	// The raw ArrayList type is what lets a list of name-value pairs be passed to
	        	// putParcelableArrayList.
	        	ArrayList list = new ArrayList();
	        	list.add(relations);
	        	data.putParcelableArrayList("list", list);
	        	
				msg.setData(data);
		    	msg.sendToTarget();
			}
		}
	}
	
	@Override
	public void run() {
		// prepare() must come before the MessageHandler is built, because its no-argument Handler
		// constructor binds to the current thread's looper. loop() then blocks, dispatching
		// messages for as long as the looper runs.
		Looper.prepare();
		workerHandler = new MessageHandler(this);
		Looper.loop();
	}
}
