/*
 * Receives bitmaps loaded for album rows. It sets a bitmap on its ImageView only when the view's
 * tag still equals the requested image path, so late results for a recycled row are dropped.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * 相册列表图片加载的异步回调
 *
 */
final class ImageBucketImageCallback implements ImageLoadCallback {

	final ImageBucketAdapter adapter;

	ImageBucketImageCallback(ImageBucketAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 图片加载完成
	 * 
	 * @param view
	 *            图片展示的ImageView控件
	 * @param bmp
	 *            加载完成的Bitmap（可能为null）
	 * @param args
	 *            第一个参数为目标图片地址，与ImageView对象的Tag一致时才显示
	 */
	@Override
	public final void onImageLoaded(final ImageView view, final Bitmap bmp,
			final Object... args) {
		if (view == null || bmp == null) {
			Log.e(ImageBucketAdapter.TAG, "callback, bmp null");
			return;
		} else {
			// args[0] must be the image path that the adapter put in the view's tag.
			String path = (String) args[0];
			if (path != null && path.equals(
					view.getTag())) {
				view.setImageBitmap(bmp);
			} else {
				Log.e(ImageBucketAdapter.TAG, "callback, bmp not match");
			}
		}
	}
}
