package com.brivatec.loader;

import android.graphics.Bitmap;

final class ImageCache extends android.support.v4.util.LruCache<String, Bitmap> {
	/*package*/ final ImageLoader owner;

	/*package*/ ImageCache(ImageLoader loader, int cacheSize) {
		super(cacheSize);
		this.owner = loader;
	}

	// measure size in byte instead of numbers, so our image could be of
	// different sizes
	@Override protected final int sizeOf(String key, Bitmap bitmap) {
		// A 100×100 ARGB_8888 bitmap costs 400 × 100 = 40,000, so a 2 MiB budget fits about 52.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
