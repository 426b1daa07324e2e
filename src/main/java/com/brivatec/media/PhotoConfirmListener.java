/*
 * Replaces the shared ImageUtils bitmaps and paths with the photo screen's lists and carries over
 * its selected count, deletes a cached .jpg for each of the activity's names, then finishes with
 * RESULT_OK.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

final class PhotoConfirmListener implements View.OnClickListener {
	final PhotoActivity activity;
	

	PhotoConfirmListener(PhotoActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ImageUtils.bitmaps.clear();
		for(int i=0; i<activity.bitmaps.size(); ++i) {
			ImageUtils.bitmaps.add(activity.bitmaps.get(i));
		}
		ImageUtils.paths.clear();
		for(int i=0; i<activity.paths.size(); ++i) {
			ImageUtils.paths.add(activity.paths.get(i));
		}
		ImageUtils.selectedCount = activity.selectedCount;
		for(int i=0; i<activity.names.size(); ++i) {
			BitmapFileCache.deleteCacheFile(activity.names.get(i)+".jpg");
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
