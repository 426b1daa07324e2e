/*
 * Receives ImageDrawableTask results, tagged with the caller's position on both success and
 * failure.
 */
package com.brivatec.loader;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	public void onLoadSucceeded(Integer pos, Drawable bitmap);

	public void onLoadFailed(Integer pos);
}
