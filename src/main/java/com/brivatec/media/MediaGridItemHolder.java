package com.brivatec.media;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * GridView 条目控件.
 */
public final class MediaGridItemHolder {

	/**
	 * Lookups cached in the row's tag, so recycled rows skip findViewById.
	 */
	public ImageView image; // 主条目图片
	public TextView title; // 主条目标题
}
