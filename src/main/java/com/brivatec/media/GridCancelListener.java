/*
 * Closes MediaGridActivity with result code 0xffff instead of RESULT_OK and leaves MediaSelection
 * untouched.
 */
package com.brivatec.media;

import android.view.View;

final class GridCancelListener implements View.OnClickListener {
	
	final MediaGridActivity activity;
	
	GridCancelListener(MediaGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View arg0) {
		activity.setResult(0xffff);
		activity.finish();
	}

}
