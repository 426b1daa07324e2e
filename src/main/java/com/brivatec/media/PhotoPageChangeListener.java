/*
 * Records the selected pager page in the activity's pageIndex, which the delete listener uses to
 * pick the entry to remove; scroll callbacks do nothing.
 */
package com.brivatec.media;

final class PhotoPageChangeListener implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	final PhotoActivity activity;


	PhotoPageChangeListener(PhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

}
