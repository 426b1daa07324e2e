/*
 * Commits the viewer's edited picture lists back to MediaSelection, replacing its bitmaps, paths,
 * thumbnails and count. It then deletes one cached file per entry in activity.selectedPaths and
 * closes with RESULT_OK.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

/**
 * MediaActivity 调用<br/>
 * 完成按钮点击响应监听器<br/>
 * 点击完成后，将当前图片列表写回MediaSelection，并退出大图页面<br/>
 * 1 transfer global vars<br/>
 * bitmaps
 * selected paths
 * selected thumbnails
 * selected count
 * 2 clear image cache
 */
final class MediaSaveListener implements View.OnClickListener {

	final MediaActivity activity;

	MediaSaveListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Each list is cleared and refilled rather than reassigned, so any other holder of these
		// shared list objects sees the new contents.
		MediaSelection.bitmaps.clear();
		for (int i = 0; i < activity.bitmaps.size(); i++) {
			MediaSelection.bitmaps.add(activity.bitmaps.get(i));
		}
		MediaSelection.selectedPaths.clear();
		for (int i = 0; i < activity.filePaths.size(); i++) {
			MediaSelection.selectedPaths.add(activity.filePaths.get(i));
		}
		MediaSelection.selectedThumbnails.clear();
		for (int i = 0; i < activity.thumbnails.size(); i++) {
			MediaSelection.selectedThumbnails.add(activity.thumbnails.get(i));
		}
		MediaSelection.selectedCount = activity.selectedCount;

		// 清除缓存文件
		for(int i=0; i<activity.selectedPaths.size(); i++) {
			// The cache file name is the path plus .jpg; for example, a/b.png maps to a/b.png.jpg.
			String key = activity.selectedPaths.get(i) + ".jpg";
			BitmapFileCache.deleteCacheFile(key);
		}

		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
