/*
 * Closes MediaBucketActivity with result code 0xffff instead of RESULT_OK, the same code the
 * grid's cancel uses.
 */
package com.brivatec.media;

import android.view.View;

/**
 * 取消
 */
final class MediaBucketCancelListener implements View.OnClickListener {
	
	final MediaBucketActivity activity;
	
	MediaBucketCancelListener(MediaBucketActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		activity.setResult(0xffff);
		activity.finish();
	}

}
