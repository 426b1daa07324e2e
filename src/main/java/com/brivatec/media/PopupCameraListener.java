/*
 * Runs the callback's camera action and then dismisses the popup, so the callback runs while the
 * popup is still showing.
 */
package com.brivatec.media;

import android.view.View;

final class PopupCameraListener implements View.OnClickListener {

	final PhotoSharePopupWindow popup;
	private final PopupActionCallback callback;

	PopupCameraListener(PhotoSharePopupWindow popup, PopupActionCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.onCameraClick();
		popup.dismiss();
	}
}
