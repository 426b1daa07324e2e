package com.brivatec.loader;

import android.graphics.drawable.BitmapDrawable;

/**
 * A runnable to make a callback to update the UI when the image is downloaded
 * successfully
 */
final class DrawableDispatchTask implements Runnable {
	final ImageDrawableTask owner;
	private final DrawableCallback callback;
	private final Integer position;
	private final BitmapDrawable drawable;

	DrawableDispatchTask(ImageDrawableTask task, DrawableCallback callback,
			Integer pos, BitmapDrawable drawable) {
		this.owner = task;
		this.callback = callback;
		this.position = pos;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		// Runs on the looper of ImageLoader.uiHandler; position is the value given to
		// loadDrawable, so the receiver can tell which request finished.
		callback.onLoadSucceeded(position, drawable);
	}
}
