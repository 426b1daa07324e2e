/*
 * Handles the media scan of a newly recorded video, ignoring the path passed by the scanner and
 * using activity.videoPath instead. If the thumbnail has a path and the selection is under
 * AppConfig.maxMediaCount, the video is appended to the four parallel MediaSelection lists and
 * uploadVideos starts. In either case an AdapterRefreshRunnable is posted to readyCallback.
 */
package com.brivatec.footprint;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.brivatec.cache.AppConfig;
import com.brivatec.media.MediaSelection;

final class ScanAddPathListener implements MediaScannerConnection.OnScanCompletedListener {
    final MeGuideFootprintEditActivity activity;

	ScanAddPathListener(MeGuideFootprintEditActivity parent) {
		activity = parent;	
	}
	@Override
	public final void onScanCompleted(String path, Uri uri) { 
		MediaThumbnail mt = activity.loadVideoThumbnail(activity.getContentResolver(), activity.videoPath);
		
		if(MediaSelection.selectedPaths.size() < AppConfig.maxMediaCount && mt.path != null){
			MediaSelection.selectedPaths.add(activity.videoPath);
			MediaSelection.selectedThumbnails.add(mt.path);
			MediaSelection.bitmaps.add(mt.thumbnail);
			
			// The title is the part after the last slash, so /a/b/clip.mp4 gives clip.mp4.
			String substring = activity.videoPath.substring(activity.videoPath.lastIndexOf("/")+1);
			MediaSelection.titles.add(substring);
			
			activity.uploadVideos();
			
		}
		
		activity.readyCallback.post(new AdapterRefreshRunnable(this));
		
	}
}
