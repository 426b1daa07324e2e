/*
 * Forwards the record choice of AudioPopupWindow to its DialogActionListener, then closes the
 * popup.
 */
package com.brivatec.media;

import android.view.View;

final class AudioRecordClickListener implements android.view.View.OnClickListener {

	AudioRecordClickListener(AudioPopupWindow popupwindow, DialogActionListener dialogactionlistener) {
		popupWindow = popupwindow;
		listener = dialogactionlistener;
	}

	/**
	 * Confirm runs before dismiss, so the popup is still showing during the callback.
	 */
	public final void onClick(View view) {
		listener.onRecordSelected();
		popupWindow.dismiss();
	}

	/**
	 * Package-visible, unlike the listener, so same-package code can reach the popup.
	 */
	final AudioPopupWindow popupWindow;
	private final DialogActionListener listener;
}
