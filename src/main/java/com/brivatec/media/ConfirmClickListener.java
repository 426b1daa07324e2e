package com.brivatec.media;

import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {

	ConfirmClickListener(AudioPopupWindow popupwindow, DialogActionListener dialogactionlistener) {
		popupWindow = popupwindow;
		listener = dialogactionlistener;
	}

	/**
	 * Confirm runs before dismiss, so the popup is still showing during the callback.
	 */
	public final void onClick(View view) {
		listener.onConfirm();
		popupWindow.dismiss();
	}

	final AudioPopupWindow popupWindow;
	private final DialogActionListener listener;
}
