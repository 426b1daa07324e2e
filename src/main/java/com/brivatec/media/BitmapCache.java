/*
 * Keeps decoded bitmaps in a map of soft references, keyed by path, and shows them in ImageView
 * widgets. display picks filePath as the key, or imagePath when filePath is empty. A bitmap still
 * in the cache is shown at once; otherwise the view is cleared and an ImageLoadThread is started,
 * which decodes the image, stores it through putBitmap and posts the callback on handler. The
 * handler is made in the constructor with the no-argument Handler constructor, so the constructing
 * thread must have a Looper, and callbacks run on that thread.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.brivatec.meguide.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class BitmapCache {
	static String TAG = "BitmapCache";
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure, so a key can
	 * stay in the map after its bitmap is gone.
	 */
	private HashMap<String, SoftReference<Bitmap>> memoryCache;
	public Handler handler;

	public BitmapCache() {
		memoryCache = new HashMap<String, SoftReference<Bitmap>>();
		handler = new Handler();
	}

	public final void display(ImageView imageView, String filePath, String imagePath, ImageLoadCallback callback) {
		String cacheKey;
		if(TextUtils.isEmpty(filePath) && TextUtils.isEmpty(imagePath))
		{
			Log.e(TAG, "no paths pass in");
			return;
		}
		boolean useFilePath = false;
		if(!TextUtils.isEmpty(filePath))
		{
			useFilePath = true;
			cacheKey = filePath;
		}else if(!TextUtils.isEmpty(imagePath)){
			useFilePath = false;
			cacheKey = imagePath;
		}else {
			return;
		}
		
		// The key "audio" never hits the cache or a thread; it always shows the bundled audio
		// drawable.
		if(cacheKey.equals("audio")){
			imageView.setImageResource(R.drawable.audio);
		}else {
			if (memoryCache.containsKey(cacheKey)) {
				SoftReference<Bitmap> softReference = memoryCache.get(cacheKey);
				// get() returns null when the collector has cleared the bitmap; the code then
				// falls through and loads it again.
				Bitmap bitmap = softReference.get();
				if (bitmap != null) {
					if (callback != null) {
						// The callback runs before the view gets the bitmap, and it receives
						// imagePath even when the key came from filePath.
						callback.onImageLoaded(imageView, bitmap, imagePath);
					}
					imageView.setImageBitmap(bitmap);

					Log.d(TAG, "hit cache");
					return;
				}
			}
			// The loader thread never sets the view itself, so the view stays empty until a
			// callback shows the result.
			imageView.setImageBitmap(null);
			new ImageLoadThread(this,useFilePath,filePath,imagePath,cacheKey,callback,imageView).start();
		}
	}

	public final void putBitmap(String imagePathNameKey, Bitmap bitmap) {
		if (!TextUtils.isEmpty(imagePathNameKey) && bitmap != null) {
			SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);
			memoryCache.put(imagePathNameKey, softReference);
		}
	}

	/**
	 * The file is opened twice because the bounds-only decode consumes the first stream. A missing
	 * file throws IOException to the caller.
	 */
	public static Bitmap decodeSampledBitmap(String filePath) throws IOException {
		BufferedInputStream bins = new BufferedInputStream(new FileInputStream(new File(filePath)));
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bins, null, opt);
		bins.close();

		int maxSize = 256;
		int powerOfFraction = 0;
		int w = opt.outWidth;
		int h = opt.outHeight;
		// This finds the smallest power of two that brings both sides to 256 or less, e.g.
		// 1000x600: shift 0 gives 1000, shift 1 gives 500, shift 2 gives 250x150, so inSampleSize
		// is 4.
		while (w >> powerOfFraction > maxSize || h >> powerOfFraction > maxSize) {
			powerOfFraction++;
		}
		BufferedInputStream bins2 = new BufferedInputStream(new FileInputStream(new File(filePath)));
		opt.inSampleSize = (int) Math.pow(2.0D, powerOfFraction);
		opt.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeStream(bins2, null, opt);
		bins2.close();
		return bitmap;
	}

	

}
