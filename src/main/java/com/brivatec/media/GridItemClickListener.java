/*
 * Handles a tap on a grid cell only by asking the adapter to redraw; GridCheckListener on the
 * thumbnail does the picking.
 */
package com.brivatec.media;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	
	final MediaGridActivity activity;
	
	GridItemClickListener(MediaGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		activity.gridAdapter.notifyDataSetChanged();
	}

}
