package com.brivatec.media;

import android.view.View;

final class PopupCancelListener2 implements View.OnClickListener {
	
	final MediaPickerPopup popup;
	
	PopupCancelListener2(MediaPickerPopup p) {
		popup = p;
	}
	
	@Override
	public final void onClick(View v) {
		// Dismisses without calling any callback.
		popup.dismiss();
	}

}
