/*
 * Downloads one image for loadDrawable on a pool thread and stores it on disk and, when enabled,
 * in memory. It then posts a DrawableDispatchTask to the loader's uiHandler, so the success
 * callback runs on that handler's thread with the original position.
 */
package com.brivatec.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

final class ImageDrawableTask implements Runnable {
	final ImageLoader owner;
	private final String url;
	private final Integer position;
	private final DrawableCallback callback;
	private final String cacheKey;
	/*package*/ ImageDrawableTask(ImageLoader loader, String url,
			Integer pos, String key, DrawableCallback callback) {
		super();
		this.owner = loader;
		this.url = url;
		this.position = pos;
		this.cacheKey = key;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		Bitmap bitmap = null;
		try {
			bitmap = ImageLoader.downloadBitmap(url);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (bitmap != null) {
 			Log.d(ImageLoader.TAG, "成功在网上加载的" + url + ";POS:" + position);
 			try {
				// A failed disk write is only printed; delivery of the drawable still goes ahead.
				owner.diskCache.saveBitmap(cacheKey, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (owner.cacheInMemory) {
				owner.saveToCache(cacheKey, bitmap);
			}
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			owner.uiHandler.post(new DrawableDispatchTask(this, callback,
					position, drawable));
		} else {
			Log.d(ImageLoader.TAG, "网上加载" + url + ";POS:" + position + "失败!!!");
			// The failure callback runs directly on the pool thread, not through uiHandler.
			callback.onLoadFailed(position);
		}
	}
	
}
