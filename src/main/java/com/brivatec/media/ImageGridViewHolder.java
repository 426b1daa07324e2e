/*
 * Caches a grid cell's thumbnail, selected mark and name views. The click listener also uses it to
 * restyle the cell directly.
 */
package com.brivatec.media;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图片选择列表项的视图对象Holder<br/>
 * 包含图片缩略图、图片是否选中、图片名称等成员
 */
final class ImageGridViewHolder {

	final ImageGridAdapter adapter;
	ImageView thumbnailView;
	ImageView selectedView;
	TextView nameView;

	ImageGridViewHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
