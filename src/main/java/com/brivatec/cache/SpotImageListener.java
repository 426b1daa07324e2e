/*
 * Receives the outcome of the image load that loadIntros starts from imageUrl and stores the
 * bitmap, or null on failure, in the entry's image field. Either outcome adds one to cacheStatus
 * and then lets sendImageUpdate test whether every intro task is ready.
 */
package com.brivatec.cache;

import android.graphics.Bitmap;

import com.brivatec.loader.BitmapCallback;

final class SpotImageListener implements BitmapCallback {

    private final ScenicBase item;
    final OfflineDataLoader owner;

    SpotImageListener(OfflineDataLoader ownerName, ScenicBase origItem) {
        owner = ownerName;
        item = origItem;
    }

    @Override
    public final void onLoadFailed() {
    	// Holds introTasks, the same lock sendImageUpdate holds while it reads cacheStatus, so the
    	// increment and that check stay consistent.
    	synchronized (OfflineDataLoader.introTasks) {
    		item.image = null;
    		item.cacheStatus ++;
    	}
        OfflineDataLoader.sendImageUpdate();
    }

    @Override
    public final void onLoadSucceeded(Bitmap bitmap) {
    	synchronized (OfflineDataLoader.introTasks) {
	        item.image = bitmap;
	        item.cacheStatus ++;
    	}
    	OfflineDataLoader.sendImageUpdate();
    }
}
