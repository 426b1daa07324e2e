/*
 * Tells the callback the library option was chosen, then dismisses the popup, so the callback runs
 * while the popup is still showing.
 */
package com.brivatec.media;

import android.view.View;

final class PopupLibraryListener implements View.OnClickListener {
	
	final MediaPickerPopup popup;
	private final PickerCallback callback;
	
	PopupLibraryListener(MediaPickerPopup p, PickerCallback cback) {
		popup = p;
		callback = cback;
	}
	
	@Override
	public final void onClick(View v) {
		callback.onLibrarySelected();
		popup.dismiss();
	}

}
