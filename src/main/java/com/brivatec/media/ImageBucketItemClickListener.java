/*
 * Opens the image grid for the tapped album and hands over that album's image list as a
 * serializable extra. The page then waits for a result.
 */
package com.brivatec.media;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 相册列表项的点击监听器
 *
 */
final class ImageBucketItemClickListener implements AdapterView.OnItemClickListener {

	final ImageBucketActivity activity;

	ImageBucketItemClickListener(ImageBucketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// Reads the album from the static bucketList, so that list's order must match the
		// adapter's rows. The cast needs the list's runtime type to be serializable.
		intent.putExtra("imagelist",
				(Serializable) ImageBucketActivity.bucketList.get(position).items);
		// 0x30 is the request code the album page receives back in onActivityResult.
		activity.startActivityForResult(intent, 0x30);
	}
}
