/*
 * Media-scan completion callback that only writes a debug log line under the activity's tag. The
 * scanned path and URI are not read.
 */
package com.brivatec.users;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	final MeGuideUserInfoActivity activity;
	
	MediaScanCompletedListener(MeGuideUserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScanCompleted(String path, Uri uri) {
		Log.d(activity.tag, "OnScanCompletedListener");
	}

}
