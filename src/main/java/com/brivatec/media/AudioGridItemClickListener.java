/*
 * Tapping a grid cell only asks the activity's grid adapter to rebind its views through
 * notifyDataSetChanged; no selection state changes here.
 */
package com.brivatec.media;

import android.view.View;
import android.widget.AdapterView;

final class AudioGridItemClickListener implements AdapterView.OnItemClickListener {
	
	final AudioGridActivity activity;
	
	AudioGridItemClickListener(AudioGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.gridAdapter.notifyDataSetChanged();
	}
}
