/*
 * Receives a loaded bitmap and its view; both callers here pass the image path as the single
 * extra.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract interface ImageLoadCallback {

	public abstract void onImageLoaded(ImageView imageview, Bitmap bitmap,
			Object... extras);
}
