package com.brivatec.media;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	CancelClickListener(AudioPopupWindow popupwindow, DialogActionListener dialogactionlistener) {
		popupWindow = popupwindow;
		listener = dialogactionlistener;
	}

	/**
	 * Cancel runs before dismiss, so the popup is still showing during the callback.
	 */
	public final void onClick(View view) {
		listener.onCancel();
		popupWindow.dismiss();
	}

	final AudioPopupWindow popupWindow;
	private final DialogActionListener listener;
}
