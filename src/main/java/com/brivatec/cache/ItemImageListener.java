/*
 * Receives the outcome of one bitmap load that loadImages starts for a ScenicSpot and stores the
 * bitmap, or null on failure, in the spot's thumbnail field. Either outcome counts one finished
 * image in offlineState and then lets sendIntroUpdate check whether every image task is done.
 */
package com.brivatec.cache;

import android.graphics.Bitmap;

import com.brivatec.loader.BitmapCallback;

final class ItemImageListener implements BitmapCallback {

    private final ScenicSpot item;
    final OfflineDataLoader owner;

    ItemImageListener(OfflineDataLoader ownerName, ScenicSpot origItem) {
        owner = ownerName;
        item = origItem;
    }

    @Override
    public final void onLoadFailed() {
    	// Holds the imageTasks monitor, which sendIntroUpdate also holds while it reads
    	// offlineState, so the increment and that check cannot interleave.
    	synchronized (OfflineDataLoader.imageTasks) {
    		item.thumbnail = null;
    		item.offlineState ++;
    	}
        OfflineDataLoader.sendIntroUpdate();
    }

    @Override
    public final void onLoadSucceeded(Bitmap bitmap) {
    	synchronized (OfflineDataLoader.imageTasks) {
	        item.thumbnail = bitmap;
	        item.offlineState ++;
    	}
    	OfflineDataLoader.sendIntroUpdate();
    }
}
