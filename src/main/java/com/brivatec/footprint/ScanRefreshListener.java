/*
 * Completes the video branch of EditHandler's file-added message. Once the scanner finishes, the
 * file's thumbnail is loaded. If it is present with a path and room remains under
 * AppConfig.maxMediaCount, the path, thumbnail path, bitmap and file name go at the same index of
 * the parallel MediaSelection lists. A ScanRefreshRunnable is then posted to readyCallback to
 * redraw the media adapter.
 */
package com.brivatec.footprint;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brivatec.cache.AppConfig;
import com.brivatec.media.MediaSelection;

final class ScanRefreshListener
		implements MediaScannerConnection.OnScanCompletedListener {
	final EditHandler parent;

	
	ScanRefreshListener(EditHandler editHandler) {
		parent = editHandler;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		MediaThumbnail mt = parent.activity.loadVideoThumbnail(parent.activity.getContentResolver(), path);
		
		if(mt!= null && MediaSelection.selectedPaths.size() < AppConfig.maxMediaCount && mt.path != null){
			MediaSelection.selectedPaths.add(path);
			MediaSelection.selectedThumbnails.add(mt.path);
			MediaSelection.bitmaps.add(mt.thumbnail);
			
			String substring = path.substring(path.lastIndexOf("/")+1);
			MediaSelection.titles.add(substring);
		}

		parent.activity.readyCallback.post(new ScanRefreshRunnable(this));
		
	}
}
