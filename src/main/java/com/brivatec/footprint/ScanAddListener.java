/*
 * After the media scanner finishes a file, loads its video thumbnail. When the thumbnail exists
 * with a path and the selection holds fewer than AppConfig.maxMediaCount entries, it appends the
 * path, thumbnail path, bitmap and file name to the MediaSelection lists, which stay parallel with
 * one index per item. A refresh is posted to readyCallback even when nothing was added.
 */
package com.brivatec.footprint;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brivatec.cache.AppConfig;
import com.brivatec.media.MediaSelection;

final class ScanAddListener implements 
		MediaScannerConnection.OnScanCompletedListener {
	final MeGuideFootprintEditActivity activity;
		
	ScanAddListener(MeGuideFootprintEditActivity parent){
		activity = parent;
	}
	
	@Override
	public final void onScanCompleted(String path, Uri uri) {
		MediaThumbnail mt = activity.
				loadVideoThumbnail(activity.getContentResolver(), path);
		if(mt != null && MediaSelection.selectedPaths.size() < AppConfig.maxMediaCount && mt.path != null){
			MediaSelection.selectedPaths.add(path);
			MediaSelection.selectedThumbnails.add(mt.path);
			MediaSelection.bitmaps.add(mt.thumbnail);
			String substring = path.substring(path.lastIndexOf("/")+1);
			MediaSelection.titles.add(substring);
		}
		
		activity.readyCallback.post(new ScanAddRefreshRunnable(this));
	}

}
