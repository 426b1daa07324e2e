/*
 * Keeps MediaActivity.savedPosition equal to the page now shown. The delete listener uses that
 * index to choose which picture and which list entries to remove.
 */
package com.brivatec.media;

final class MediaPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final MediaActivity activity;

	MediaPageChangeListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int i) {
		activity.savedPosition = i;
	}

	@Override
	public final void onPageScrolled(int i, float v, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}
}
