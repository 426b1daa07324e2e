/*
 * Sets a loaded bitmap on a bucket thumbnail only when the path passed as the first extra argument
 * matches the tag AudioBucketAdapter set. A mismatch, a null view or a null bitmap is only logged.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

final class BucketImageCallback implements ImageLoadCallback {
	
	final AudioBucketAdapter adapter;
	
	BucketImageCallback(AudioBucketAdapter adp) {
		adapter = adp;
	}
	
	@Override
	public final void onImageLoaded(ImageView iv, Bitmap bmp, Object... params) {
		if (iv != null && bmp != null) {
			String url = (String) params[0];
			if (url != null && url.equals(iv.getTag())) {
				iv.setImageBitmap(bmp);
			} else {
				Log.e(AudioBucketAdapter.TAG, "callback, bmp not match");
			}
		} else {
			Log.e(AudioBucketAdapter.TAG, "callback, bmp null");
		}
	}
}
