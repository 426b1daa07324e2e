/*
 * Applies a loaded bitmap to a grid ImageView only when the path given as the first extra argument
 * equals the view's tag. This drops results for views that were recycled to another path. A null
 * view or null bitmap is only logged.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

final class AudioGridImageCallback implements ImageLoadCallback {
	
	final AudioItemGridAdapter adapter;
	
	AudioGridImageCallback(AudioItemGridAdapter adp) {
		adapter = adp;
	}
	
	@Override
	public final void onImageLoaded(ImageView iv, Bitmap bmp, Object... params) {
		if (iv != null && bmp != null) {
			String url = (String) params[0];
			if (url != null && url.equals(iv.getTag())) {
				iv.setImageBitmap(bmp);
			} else {
				Log.e(AudioItemGridAdapter.TAG, "callback, bmp not match");
			}
		} else {
			Log.e(AudioItemGridAdapter.TAG, "callback, bmp null");
		}
	}
}
