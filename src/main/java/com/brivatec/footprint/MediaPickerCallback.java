/*
 * Handles the add-media picker for the edit activity. The video option calls its recordVideo. The
 * library option opens MediaBucketActivity for request code 35, and that result returns to the
 * edit activity's onActivityResult.
 */
package com.brivatec.footprint;

import android.content.Intent;

import com.brivatec.media.MediaBucketActivity;
import com.brivatec.media.PickerCallback;

final class MediaPickerCallback
        implements PickerCallback {
	final EditMediaClickListener owner;

	MediaPickerCallback(EditMediaClickListener parent){
		owner = parent;
		
	}
	
	@Override
	public final void onVideoSelected() {
		owner.editActivity.recordVideo();

	}

	@Override
	public final void onLibrarySelected() {
		Intent intent = new Intent(owner.editActivity, MediaBucketActivity.class);
		owner.editActivity.startActivityForResult(intent, 35);

	}

}
