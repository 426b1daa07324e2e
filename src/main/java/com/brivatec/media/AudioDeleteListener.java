package com.brivatec.media;

import android.app.Activity;
import android.view.View;

import com.brivatec.footprint.MeGuideFootprintEditActivity;
import com.brivatec.footprint.UploadRecord;

final class AudioDeleteListener implements View.OnClickListener {

	final AudioActivity activity;
	

	AudioDeleteListener(AudioActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The key is the file name after the last slash. It must already be present in
		// pendingItems, since the item is dereferenced unchecked.
		String fullPath = activity.filePaths.get(activity.savedPosition);
		String path = fullPath.substring(fullPath.lastIndexOf("/") + 1);
		UploadRecord item = MeGuideFootprintEditActivity.pendingItems.get(path);
		item.type="del";
		// Deleting the last page empties the shared selection and the cache, then closes the
		// screen.
		if (activity.pageViews.size() == 1) {

			SelectionHolder.bitmaps.clear();
			SelectionHolder.selectedPaths.clear();
			SelectionHolder.selectedTypes.clear();
			SelectionHolder.selectedCount = 0;
			BitmapFileCache.clearCache();
			activity.setResult(Activity.RESULT_OK);
			MeGuideFootprintEditActivity.pendingItems.put(path, item);
			activity.finish();
		} else {
			// Removes from the local lists and the SelectionHolder lists at the same index so all
			// stay aligned, before the refresh moves the pager off a removed last page. The pager
			// is cleared before setPages so the pages are rebuilt from the shortened list.
			activity.bitmaps.remove(activity.savedPosition);
			activity.filePaths.remove(activity.savedPosition);
			activity.types.remove(activity.savedPosition);
			--activity.selectedCount;
			SelectionHolder.bitmaps.remove(activity.savedPosition);
			SelectionHolder.selectedPaths.remove(activity.savedPosition);
			SelectionHolder.selectedTypes.remove(activity.savedPosition);
			activity.viewPager.removeAllViews();
			activity.pageViews.remove(activity.savedPosition);
			activity.pagerAdapter.setPages(activity.pageViews);
			activity.pagerAdapter.notifyDataSetChanged();
			MeGuideFootprintEditActivity.pendingItems.put(path, item);
		}
	}

}
