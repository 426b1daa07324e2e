/*
 * Sets a finished bitmap on a bucket row's thumbnail only when both are non-null and params[0]
 * equals the view's tag, which MediaBucketAdapter.getView sets to the path of the bucket's first
 * item. A mismatch or a missing bitmap is logged under the adapter's tag, and the view keeps its
 * current image.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

final class MediaBucketImageCallback implements ImageLoadCallback {

	final MediaBucketAdapter adapter;
	
	MediaBucketImageCallback(MediaBucketAdapter adpt) {
		adapter = adpt;
	}
	
	@Override
	public final void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
		// 只有当图片仍对应该 ImageView 的路径时才显示
		if (imageView != null && bitmap != null) {
            String url = (String) params[0];
            if (url != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(MediaBucketAdapter.tag, "callback, bmp not match");
            }
        } else {
            Log.e(MediaBucketAdapter.tag, "callback, bmp null");
        }
	}

}
