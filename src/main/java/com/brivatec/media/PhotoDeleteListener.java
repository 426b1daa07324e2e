package com.brivatec.media;

import android.app.Activity;
import android.view.View;

import com.brivatec.footprint.MeGuideFootprintEditActivity;
import com.brivatec.footprint.UploadRecord;

final class PhotoDeleteListener implements View.OnClickListener {

	final PhotoActivity activity;
	

	PhotoDeleteListener(PhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The index is the page recorded by PhotoPageChangeListener. The file name after the last
		// slash must already be a key in pendingItems.
		String fullPath = activity.paths.get(activity.pageIndex);
		String path = fullPath.substring(fullPath.lastIndexOf("/") + 1);
		UploadRecord item = MeGuideFootprintEditActivity.pendingItems.get(path);
		item.type="del";
		// For the last remaining photo, clear the shared selection and cache and finish.
		if (activity.pageViews.size() == 1) {

			ImageUtils.bitmaps.clear();
			ImageUtils.paths.clear();
			ImageUtils.selectedCount = 0;
			BitmapFileCache.clearCache();
			activity.setResult(Activity.RESULT_OK);
			MeGuideFootprintEditActivity.pendingItems.put(path, item);
			activity.finish();
		} else {
			// Same index removed from local and ImageUtils lists to keep them aligned, before the
			// refresh moves the pager (and pageIndex) off a removed last page. The views are
			// dropped before setPages so the pager reloads from the shorter list.
			activity.bitmaps.remove(activity.pageIndex);
			activity.paths.remove(activity.pageIndex);
			--activity.selectedCount;
			ImageUtils.bitmaps.remove(activity.pageIndex);
			ImageUtils.paths.remove(activity.pageIndex);
			activity.viewPager.removeAllViews();
			activity.pageViews.remove(activity.pageIndex);
			activity.pagerAdapter.setPages(activity.pageViews);
			activity.pagerAdapter.notifyDataSetChanged();
			MeGuideFootprintEditActivity.pendingItems.put(path, item);
		}
	}

}
