/*
 * On click, it closes AudioGridActivity and sets its result code to 0xffff.
 */
package com.brivatec.media;

import android.view.View;

final class AudioGridCancelListener implements View.OnClickListener {
	
	final AudioGridActivity activity;
	
	AudioGridCancelListener(AudioGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.setResult(0xffff);
		activity.finish();
	}
}
