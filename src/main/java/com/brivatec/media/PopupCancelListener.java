/*
 * Closes the popup without calling the action callback.
 */
package com.brivatec.media;

import android.view.View;

final class PopupCancelListener implements View.OnClickListener {

	final PhotoSharePopupWindow popup;

	PopupCancelListener(PhotoSharePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}
}
