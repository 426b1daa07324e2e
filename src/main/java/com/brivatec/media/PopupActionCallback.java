package com.brivatec.media;

/**
 * Implemented by the page that opens the popup, to act on the camera or photo choice.
 */
public interface PopupActionCallback {

	void onCameraClick();
	void onPhotoClick();
}
