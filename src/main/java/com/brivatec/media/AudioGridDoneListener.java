/*
 * On confirm, it copies the grid adapter's selected paths and types into the shared
 * SelectionHolder lists, then finishes the activity with RESULT_OK.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

import com.brivatec.cache.AppConfig;

import java.util.ArrayList;
import java.util.List;

final class AudioGridDoneListener implements View.OnClickListener {
	
	final AudioGridActivity activity;
	
	AudioGridDoneListener(AudioGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		List<String> selectedPaths = new ArrayList<String>();
		for (String s : activity.gridAdapter.selectedPaths.values()) {
			selectedPaths.add(s);
		}
		List<String> selectedTypes = new ArrayList<String>();
		for (String s : activity.gridAdapter.selectedTypes.values()) {
			selectedTypes.add(s);
		}
		// A path already in the holder is skipped, and no path is added once the holder reaches
		// maxSelectCount. With a cap of 4, 3 paths saved and 2 new ones, only the first new path
		// is kept.
		for (int i = 0; i < selectedPaths.size(); i++) {
			if (SelectionHolder.selectedPaths.size() < AppConfig.maxSelectCount
					&& !SelectionHolder.selectedPaths.contains(selectedPaths.get(i))) {
				SelectionHolder.selectedPaths.add(selectedPaths.get(i));
				SelectionHolder.selectedTypes.add(selectedTypes.get(i));
			}
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
