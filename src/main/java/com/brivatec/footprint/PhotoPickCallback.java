/*
 * Handles the photo popup's two choices for the edit screen, reached through its
 * EditPhotoClickListener: the camera choice calls takePhoto, and the photo choice starts
 * ImageBucketActivity for result with request code 33.
 */
package com.brivatec.footprint;

import android.content.Intent;

import com.brivatec.media.ImageBucketActivity;
import com.brivatec.media.PopupActionCallback;

final class PhotoPickCallback implements PopupActionCallback {
	
	final EditPhotoClickListener owner;
	
	
	PhotoPickCallback(EditPhotoClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCameraClick() {
		owner.editActivity.takePhoto();
	}
	
	@Override
	public void onPhotoClick() {
		Intent intent = new Intent(owner.editActivity, ImageBucketActivity.class);
		owner.editActivity.startActivityForResult(intent, 33);
	}
	
}
