/*
 * Deletes the picture on the current page of the full-size viewer. It first marks the matching
 * upload record in MeGuideFootprintEditActivity.pendingItems as del. If this was the last page, it
 * clears every MediaSelection list and closes the viewer. Otherwise it removes the same index from
 * the activity's lists, MediaSelection's lists and the page views, then rebuilds the pager.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

import com.brivatec.footprint.MeGuideFootprintEditActivity;
import com.brivatec.footprint.UploadRecord;

/**
 * MediaActivity 调用<br/>
 * 删除按钮点击响应监听器<br/>
 * <p/>
 * 修改ViewPager中视图个数，需重新调用pagerAdapter.setViews(views)<br/>
 * 再调用pagerAdapter.notifyDataSetChanged()刷新
 */
final class MediaDeleteListener implements View.OnClickListener {

	final MediaActivity activity;

	MediaDeleteListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 将对应记录的type修改为del
		String filePath = activity.filePaths.get(activity.savedPosition);
		// The record key is the file name after the last slash, for example "a/b/c.jpg" gives
		// "c.jpg". Every path needs a record there.
		String key = filePath.substring(filePath.lastIndexOf("/") + 1);
		UploadRecord record = MeGuideFootprintEditActivity.pendingItems.get(key);
		record.type = "del";

		// With one page left the viewer would be empty, so the whole selection and the bitmap file
		// cache are cleared instead of removing a single entry.
		if (activity.pageViews.size() == 1) {
			// 最后一张图片：清空选择并退出页面
			MediaSelection.bitmaps.clear();
			MediaSelection.selectedPaths.clear();
			MediaSelection.selectedThumbnails.clear();
			MediaSelection.selectedCount = 0;
			BitmapFileCache.clearCache();
			activity.setResult(Activity.RESULT_OK);
			MeGuideFootprintEditActivity.pendingItems.put(key, record);
			activity.finish();
		} else {
			// 从页面列表中删除对应图片
			activity.bitmaps.remove(activity.savedPosition);
			activity.filePaths.remove(activity.savedPosition);
			activity.thumbnails.remove(activity.savedPosition);

			// MediaSelection中只保存选中（未删除）的图片；在刷新之前删除，刷新会移动当前页
			MediaSelection.bitmaps.remove(activity.savedPosition);
			MediaSelection.selectedPaths.remove(activity.savedPosition);
			MediaSelection.selectedThumbnails.remove(activity.savedPosition);

			// 删除对应图片视图并刷新适配器
			activity.selectedCount--;
			// Views are detached before the list changes. Because getItemPosition returns
			// POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page.
			activity.viewPager.removeAllViews();
			activity.pageViews.remove(activity.savedPosition);
			activity.pagerAdapter.setViews(activity.pageViews);
			activity.pagerAdapter.notifyDataSetChanged();

			// 将删除标志存入全局待传列表
			MeGuideFootprintEditActivity.pendingItems.put(key, record);
		}
	}
}
