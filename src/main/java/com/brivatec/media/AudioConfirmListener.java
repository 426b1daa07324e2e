/*
 * Copies the audio screen's bitmaps, file paths and types into the shared SelectionHolder lists
 * along with its selected count, deletes a cached .jpg for each entry in the activity's
 * selectedPaths, and closes the screen with RESULT_OK.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

final class AudioConfirmListener implements View.OnClickListener {
	final AudioActivity activity;
	

	AudioConfirmListener(AudioActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Clears each shared list and refills it from the activity.
		SelectionHolder.bitmaps.clear();
		for(int i=0; i<activity.bitmaps.size(); ++i) {
			SelectionHolder.bitmaps.add(activity.bitmaps.get(i));
		}
		SelectionHolder.selectedPaths.clear();
		for(int i=0; i<activity.filePaths.size(); ++i) {
			SelectionHolder.selectedPaths.add(activity.filePaths.get(i));
		}
		SelectionHolder.selectedTypes.clear();
		for(int i=0; i<activity.types.size(); ++i) {
			SelectionHolder.selectedTypes.add(activity.types.get(i));
		}
		
		// The count is taken from selectedCount, which the delete button decrements.
		SelectionHolder.selectedCount =activity.selectedCount;
		
		for(int i=0; i<activity.selectedPaths.size(); ++i) {
			BitmapFileCache.deleteCacheFile(activity.selectedPaths.get(i)+".jpg");
		}
		
		// setResult comes before finish so the result reaches the calling activity.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
