/*
 * Click handler that dismisses the AudioPopupWindow passed to its constructor.
 */
package com.brivatec.media;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

	DismissClickListener(AudioPopupWindow popupwindow) {
		popupWindow = popupwindow;
	}

	public final void onClick(View view) {
		popupWindow.dismiss();
	}

	final AudioPopupWindow popupWindow;
}
