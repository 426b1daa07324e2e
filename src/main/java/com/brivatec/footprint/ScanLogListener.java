/*
 * Scan-completion callback that only writes a debug line under the activity's log tag; it changes
 * no selection and ignores the path and URI.
 */
package com.brivatec.footprint;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

final class ScanLogListener implements 
		MediaScannerConnection.OnScanCompletedListener {
	final MeGuideFootprintEditActivity activity;

	ScanLogListener(MeGuideFootprintEditActivity parent) {
		activity = parent;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		Log.d(MeGuideFootprintEditActivity.logTag, "OnScanCompletedListener");
		
	}
}
