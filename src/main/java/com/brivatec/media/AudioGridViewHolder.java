/*
 * Keeps the views of one grid cell; the check listener changes selectedIcon and the nameView
 * background on it directly.
 */
package com.brivatec.media;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表图片选中页面 对应 item_media_grid.xml
 */
final class AudioGridViewHolder {
	
	final AudioItemGridAdapter adapter;
	
	ImageView thumbnail;
	ImageView selectedIcon;
	TextView nameView;
	
	AudioGridViewHolder(AudioItemGridAdapter ada) {
		adapter = ada;
	}
}
