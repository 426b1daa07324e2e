/*
 * Receives the outcome of one bitmap load that loadImages starts from a spot's thumbPath and
 * stores it, or null on failure, in the spot's image field. Either outcome counts one finished
 * image in offlineState and then calls sendIntroUpdate to test for completion.
 */
package com.brivatec.cache;

import android.graphics.Bitmap;

import com.brivatec.loader.BitmapCallback;

final class ItemThumbListener implements BitmapCallback {

    private final ScenicSpot item;
    final OfflineDataLoader owner;

    ItemThumbListener(OfflineDataLoader ownerName, ScenicSpot origItem) {
        owner = ownerName;
        item = origItem;
    }

    @Override
    public final void onLoadFailed() {
    	// Holds the same imageTasks lock that sendIntroUpdate holds while it reads offlineState,
    	// so the increment and that check don't interleave.
    	synchronized (OfflineDataLoader.imageTasks) {
    		item.image = null;
    		item.offlineState ++;
    	}
        OfflineDataLoader.sendIntroUpdate();
    }

    @Override
    public final void onLoadSucceeded(Bitmap bitmap) {
    	synchronized (OfflineDataLoader.imageTasks) {
	        item.image = bitmap;
	        item.offlineState ++;
    	}
    	OfflineDataLoader.sendIntroUpdate();
    }
}
