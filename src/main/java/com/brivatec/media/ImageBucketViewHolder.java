/*
 * Caches the four child views of an album row, so getView can rebind a recycled row without
 * calling findViewById again.
 */
package com.brivatec.media;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 相册列表项的视图对象Holder<br/>
 * 包含相册缩略图、相册是否选中、相册名称、相册图片数量等成员
 *
 */
final class ImageBucketViewHolder {

	final ImageBucketAdapter adapter;
	ImageView thumbnailView;
	ImageView selectedView;
	TextView nameView;
	TextView countView;

	ImageBucketViewHolder(ImageBucketAdapter adapter) {
		this.adapter = adapter;
	}
}
