/*
 * On click, it closes AudioBucketActivity and sets its result code to 0xffff.
 */
package com.brivatec.media;

import android.view.View;

final class AudioBucketCancelListener implements View.OnClickListener {
	
	final AudioBucketActivity activity;
	
	AudioBucketCancelListener(AudioBucketActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.setResult(0xffff);
		activity.finish();
	}
}
