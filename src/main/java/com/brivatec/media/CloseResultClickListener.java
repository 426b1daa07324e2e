/*
 * Click handler that closes an ImageBucketActivity with result code 0xffff, which its caller gets
 * in onActivityResult.
 */
package com.brivatec.media;

import android.view.View;

final class CloseResultClickListener implements android.view.View.OnClickListener {

	CloseResultClickListener(ImageBucketActivity imagebucketactivity) {
		activity = imagebucketactivity;
	}

	public final void onClick(View view) {
		activity.setResult(0xffff);
		activity.finish();
	}

	final ImageBucketActivity activity;
}
