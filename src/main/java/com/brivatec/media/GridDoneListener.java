/*
 * Commits this grid's pending picks into the shared MediaSelection lists when done is tapped, then
 * finishes MediaGridActivity with RESULT_OK. The adapter's path and thumbnail maps are copied into
 * lists in values() order, and the i-th path is paired with the i-th thumbnail.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

import com.brivatec.cache.AppConfig;

import java.util.ArrayList;
import java.util.List;

final class GridDoneListener implements View.OnClickListener {
	
	final MediaGridActivity activity;
	
	GridDoneListener(MediaGridActivity act) {
		activity = act;
	}
	
	@Override
	public final void onClick(View v) {
		
		List<String> selectedPaths = new ArrayList<String>();
		for (String key : activity.gridAdapter.selectedPaths.values()) {
			selectedPaths.add(key);
		}

		List<String> selectedThumbnails = new ArrayList<String>();
		for (String key : activity.gridAdapter.selectedThumbnails.values()) {
			selectedThumbnails.add(key);
		}
		
		for (int i = 0; i < selectedPaths.size(); i++) {
			//不超过最大选择数量，且不重复添加
			if (MediaSelection.selectedPaths.size() < AppConfig.maxSelectCount
				&& ! MediaSelection.selectedPaths.contains(selectedPaths.get(i))) {
				// A path is added only while the shared list is below the cap and doesn't already
				// hold it; e.g. with a cap of 4 and 3 committed, only the first new path is taken.
				String sdCardPath = selectedPaths.get(i);
				MediaSelection.selectedPaths.add(sdCardPath);
				String thumbPath = selectedThumbnails.get(i);
				MediaSelection.selectedThumbnails.add(thumbPath);
			}
		}
		
		
		activity.setResult(Activity.RESULT_OK);
        activity.finish();
	}

}
