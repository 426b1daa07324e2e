/*
 * Popup callback behind the avatar picker. The camera choice calls the activity's takePhoto. The
 * gallery choice opens the image bucket screen for a result under request code 33.
 */
package com.brivatec.users;

import android.content.Intent;

import com.brivatec.media.ImageBucketActivity;
import com.brivatec.media.ImageUtils;
import com.brivatec.media.PopupActionCallback;

final class ImagePickCallback implements PopupActionCallback {

	final AvatarPickListener owner;
	
	ImagePickCallback(AvatarPickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCameraClick() {
		// The shared static path list is emptied first, so earlier selections do not carry into
		// this pick.
		ImageUtils.paths.clear();
		owner.activity.takePhoto();
	}
	
	@Override
	public final void onPhotoClick() {
		ImageUtils.paths.clear();
		Intent intent = new Intent(owner.activity, ImageBucketActivity.class);
		owner.activity.startActivityForResult(intent, 33);
	}

}
