/*
 * Close button handler for MediaPickerPopup; the popup reference exists only to dismiss it.
 */
package com.brivatec.media;

import android.view.View;

final class MediaPickerCancelListener implements View.OnClickListener {
	
	final MediaPickerPopup popup;
	
	MediaPickerCancelListener(MediaPickerPopup p) {
		popup = p;
	}
	
	@Override
	public final void onClick(View v) {
		// Dismisses without calling any callback.
		popup.dismiss();
	}

}
