/*
 * Holds one grid cell's thumbnail, tick icon and name views so MediaGridAdapter can rebind
 * recycled cells.
 */
package com.brivatec.media;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
	
	final MediaGridAdapter adapter;
	
	ImageView thumbnail, selectedIcon;
	TextView nameText;

	GridViewHolder(MediaGridAdapter adpt) {
		adapter = adpt;
	}
	
	
	
	
}
