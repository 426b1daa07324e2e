/*
 * Caches the four child views of one bucket row so MediaBucketAdapter.getView can rebind recycled
 * rows without looking them up again.
 */
package com.brivatec.media;

import android.widget.ImageView;
import android.widget.TextView;

final class BucketViewHolder {
	
	final MediaBucketAdapter adapter;
	
	ImageView thumbnail, selectedIcon;
	TextView countText, nameText;

	BucketViewHolder(MediaBucketAdapter adpt) {
		adapter = adpt;
	}
	
	
	
	
}
