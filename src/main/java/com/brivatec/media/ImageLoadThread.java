/*
 * Background thread started by BitmapCache.display to decode one image off the UI thread. It
 * decodes, falls back to a placeholder, stores the result in the cache under cacheKey, and then
 * posts an ImageDisplayTask so the callback can update the view on the handler's thread.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

final class ImageLoadThread extends Thread {

	ImageLoadThread(BitmapCache bitmapcache, boolean loadFromFile,
			String sourcePath, String fallbackPath, String key,
			ImageLoadCallback imageloadcallback, ImageView imageview) {
		cache = bitmapcache;
		useFilePath = loadFromFile;
		filePath = sourcePath;
		imagePath = fallbackPath;
		cacheKey = key;
		callback = imageloadcallback;
		imageView = imageview;
	}

	public final void run() {

		try {
			if (useFilePath) {
				// A full-size decode of filePath comes first; if it yields null, the sampled
				// decode uses imagePath, not filePath.
				bitmap = BitmapFactory.decodeFile(filePath);
				if (bitmap == null)
					bitmap = BitmapCache.decodeSampledBitmap(imagePath);
			} else {
				bitmap = BitmapCache.decodeSampledBitmap(imagePath);
			}
		} catch (Exception e) {
		}
		if(bitmap == null){
			bitmap = ImageBucketActivity.placeholderBitmap;
		}
		Log.e(BitmapCache.TAG, "-------thumb------"+bitmap);
		// The placeholder is cached too, so later display calls for a failed key hit the cache
		// instead of retrying while the soft reference lives.
		cache.putBitmap(cacheKey, bitmap);
		// Without a callback the result is only cached; this thread never sets the view.
		if (callback != null) {
			cache.handler.post(new ImageDisplayTask(this, callback,
					imageView, imagePath));
		}
	}

	final BitmapCache cache;
	/**
	 * Package-visible because ImageDisplayTask reads it when it runs on the handler's thread.
	 */
	Bitmap bitmap;
	private final boolean useFilePath;
	private final String filePath;
	private final String imagePath;
	private final String cacheKey;
	private final ImageLoadCallback callback;
	private final ImageView imageView;
}
