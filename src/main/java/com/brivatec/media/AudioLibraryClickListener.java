/*
 * Forwards the library choice of AudioPopupWindow to its DialogActionListener, then closes the
 * popup.
 */
package com.brivatec.media;

import android.view.View;

final class AudioLibraryClickListener implements android.view.View.OnClickListener {

	AudioLibraryClickListener(AudioPopupWindow popupwindow, DialogActionListener dialogactionlistener) {
		popupWindow = popupwindow;
		listener = dialogactionlistener;
	}

	/**
	 * Cancel runs before dismiss, so the popup is still showing during the callback.
	 */
	public final void onClick(View view) {
		listener.onLibrarySelected();
		popupWindow.dismiss();
	}

	/**
	 * Package-visible, unlike the listener, so same-package code can reach the popup.
	 */
	final AudioPopupWindow popupWindow;
	private final DialogActionListener listener;
}
