/*
 * Receives the outcome of the cover load that loadIntros starts from thumbUrl and stores the
 * bitmap, or null on failure, in the entry's thumbnail. Either outcome adds one to cacheStatus and
 * then lets sendImageUpdate test whether every intro task is ready.
 */
package com.brivatec.cache;

import android.graphics.Bitmap;

import com.brivatec.loader.BitmapCallback;

final class SpotCoverListener implements BitmapCallback {

    private final ScenicBase item;
    final OfflineDataLoader owner;

    SpotCoverListener(OfflineDataLoader ownerName, ScenicBase origItem) {
        owner = ownerName;
        item = origItem;
    }

    @Override
    public final void onLoadFailed() {
    	// Holds the introTasks lock, the same one sendImageUpdate holds while it reads
    	// cacheStatus.
    	synchronized (OfflineDataLoader.introTasks) {
    		item.thumbnail = null;
    		item.cacheStatus ++;
    	}
        OfflineDataLoader.sendImageUpdate();
    }

    @Override
    public final void onLoadSucceeded(Bitmap bitmap) {
    	synchronized (OfflineDataLoader.introTasks) {
	        item.thumbnail = bitmap;
	        item.cacheStatus ++;
    	}
    	OfflineDataLoader.sendImageUpdate();
    }
}
