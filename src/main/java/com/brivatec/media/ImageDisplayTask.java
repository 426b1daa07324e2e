/*
 * Runnable that ImageLoadThread posts on BitmapCache's handler. When it runs, it passes the
 * thread's bitmap field, the target view and imagePath to the callback on the handler's thread.
 */
package com.brivatec.media;

import android.widget.ImageView;

final class ImageDisplayTask implements Runnable {

	ImageDisplayTask(ImageLoadThread imageloadthread,
			ImageLoadCallback imageloadcallback, ImageView imageview, String path) {
		loader = imageloadthread;
		callback = imageloadcallback;
		imageView = imageview;
		imagePath = path;
	}

	public final void run() {
		callback.onImageLoaded(imageView, loader.bitmap, imagePath);
	}

	final ImageLoadThread loader;
	private final ImageLoadCallback callback;
	private final ImageView imageView;
	private final String imagePath;
}
