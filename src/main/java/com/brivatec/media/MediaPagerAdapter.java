/*
 * Feeds the viewer's ViewPager from a list of prebuilt page views, one per picture. The count is
 * cached and changes only through setViews, so after removing a view the caller must call setViews
 * before notifyDataSetChanged.
 */
package com.brivatec.media;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 大图浏览适配器
 */
final class MediaPagerAdapter extends android.support.v4.view.PagerAdapter {

	final MediaActivity activity;
	private int count;
	private ArrayList<View> views;

	public MediaPagerAdapter (MediaActivity activity, ArrayList<View> views) {
		this.activity = activity;
		this.views = views;
		this.count = views == null ? 0 : views.size();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object instantiateItem(View arg0, int arg1) {
		// Positions wrap modulo the count. An exception while adding, such as a view that already
		// has a parent, is swallowed, and the view is still returned.
		try {
			((ViewPager) arg0).addView(views.get(arg1 % count), 0);
		} catch (Exception e) {
		}

		return views.get(arg1 % count);
	}

	public final void setViews(ArrayList<View> views) {
		this.views = views;
		this.count = views == null ? 0 : views.size();
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public final int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager drop and recreate all pages on each
		// refresh, which deletion relies on.
		return POSITION_NONE;
	}

	@Override
	public final void destroyItem(View arg0, int arg1, Object object) {
		((ViewPager)arg0).removeView(views.get(arg1 % count));
	}
}
