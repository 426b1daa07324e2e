/*
 * Keeps the four views of a bucket row, found once in getView and stored as the row's tag.
 */
package com.brivatec.media;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表图片选中页面 对应 item_media_bucket.xml */
final class AudioBucketViewHolder {
	
	final AudioBucketAdapter adapter;
	
	ImageView thumbnail;
	ImageView selectedIcon;
	TextView nameView;
	TextView countView;
	
	AudioBucketViewHolder(AudioBucketAdapter ada) {
		adapter = ada;
	}
}
