/*
 * Opens the photo share screen once the media scanner finishes with a file. The scanned file's
 * path goes to MeGuidePhotoShareActivity as the "path" extra, and the returned uri is not used.
 */
package com.brivatec.scenic_introduce;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.brivatec.media.MeGuidePhotoShareActivity;

final class MediaScanListener
// ============================================================================
	implements MediaScannerConnection.OnScanCompletedListener
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                              Fields
	// -----------------------------------------------------------------------
	final MeGuideScenicIntroduceActivity activity;
	
	MediaScanListener( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}
	
	@Override
	public final void onScanCompleted( String path, Uri uri ) {
		Log.d( MeGuideScenicIntroduceActivity.logTag, "OnScanCompletedListener" );
		Intent intent = new Intent();
		intent.putExtra( "path", path );
		// The intent is explicit, naming the share activity with the introduce activity as its
		// context.
		intent.setClass( activity, MeGuidePhotoShareActivity.class ); 
		activity.startActivity( intent );
	}

}
