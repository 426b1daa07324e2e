/*
 * Sets a loaded bitmap on a grid thumbnail only when the first extra parameter equals the view's
 * tag, which MediaGridAdapter.getView sets to the item's path. A null view or bitmap, or a
 * mismatch, is only logged.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

final class GridImageCallback implements ImageLoadCallback {
	
	final MediaGridAdapter adapter;
	
	GridImageCallback(MediaGridAdapter adpter) {
		adapter = adpter;
	}
	
	@Override
	public final void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
		// 只有当图片仍对应该 ImageView 的路径时才显示
		if (imageView != null && bitmap != null) {
            String url = (String) params[0];
            if (url != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            } else {
                Log.e(MediaGridAdapter.tag, "callback, bmp not match");
            }
        } else {
            Log.e(MediaGridAdapter.tag, "callback, bmp null");
        }
	}

}
