/*
 * Supplies a list of page views to the audio ViewPager, adding and removing the views directly as
 * pages are created and destroyed. setPages swaps the list and recounts it, and because
 * getItemPosition returns POSITION_NONE, a following notifyDataSetChanged rebuilds every page from
 * the new list.
 */
package com.brivatec.media;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class AudioPagerAdapter extends android.support.v4.view.PagerAdapter {

	final AudioActivity activity;


	public AudioPagerAdapter(AudioActivity activity, ArrayList< View> pages) {
		super();
		this.activity = activity;
		this.pages = pages;
		if (pages == null) pageCount = 0;
		else pageCount = pages.size();
	}
	private int pageCount;
	private ArrayList< View> pages;
	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Any exception from addView is ignored and the page is still returned as its own key.
		try {
			((ViewPager) container).addView(pages.get(position % pageCount), 0);
		} catch (Exception e) {
		}
		return pages.get(position % pageCount);
	}
	public void setPages(ArrayList< View> pages) {
		this.pages = pages;
		if (pages == null) pageCount = 0;
		else pageCount = pages.size();
	}
	
	@Override
	public boolean isViewFromObject(View container, Object object) {
		return (container == object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position % pageCount));
	}
}
