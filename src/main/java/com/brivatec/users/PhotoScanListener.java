/*
 * Once the media scanner finishes a file, opens the photo-sharing screen with the scanned file's
 * path in the "path" extra.
 */
package com.brivatec.users;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.brivatec.media.MeGuidePhotoShareActivity;

final class PhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final MeGuideUsersActivity activity;
	
	PhotoScanListener(final MeGuideUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		Log.d(MeGuideUsersActivity.TAG,"OnScanCompletedListener");
	    Intent intent = new Intent();
	    intent.putExtra("path", path);
	    intent.setClass(activity, MeGuidePhotoShareActivity.class);
	    activity.startActivity(intent);
	}
}
