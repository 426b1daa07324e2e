/*
 * Draws a loaded grid thumbnail only when the ImageView's tag still equals the image path passed
 * as the first argument. This way a recycled cell keeps the picture of its current item.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * 图片选择列表的异步加载回调<br/>
 * 将加载完成的图片显示到ImageView控件上
 */
final class ImageGridImageCallback implements ImageLoadCallback {

	final ImageGridAdapter adapter;

	ImageGridImageCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(ImageView view, Bitmap bmp, Object... args) {
		// A null bitmap leaves whatever image the view already shows.
		if (view == null || bmp == null) {
			Log.e(ImageGridAdapter.TAG, "callback, bmp null");
			return;
		} else {
			String path = (String) args[0];
			if (path != null && path.equals(view.getTag())) {
				view.setImageBitmap(bmp);
			} else {
				Log.e(ImageGridAdapter.TAG, "callback, bmp not match");
			}
		}
	}
}
