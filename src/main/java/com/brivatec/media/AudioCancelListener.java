/*
 * Click handler that ends the given AudioActivity, reporting RESULT_OK to whichever activity
 * started it for a result.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

final class AudioCancelListener implements View.OnClickListener {
	
	final AudioActivity activity;
	
	AudioCancelListener(AudioActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
