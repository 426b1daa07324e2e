/*
 * Supplies a fixed list of guide page views to a ViewPager, adding and removing each page view as
 * the pager asks. On the last page it wires the start image to a GuideStartClickListener, which
 * gets this adapter and reaches the activity through it.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * 
 * 引导页PagerViewAdapter
 * 
 */
public final class GuidePagerAdapter extends PagerAdapter {
	/**
	 * Package-visible so GuideStartClickListener can reach the activity through the adapter it is
	 * given.
	 */
	Activity activity;
	private List<View> views;

	public GuidePagerAdapter(List<View> views,Activity ia) {
		this.views = views;
		this.activity = ia;
	}

	// 获得当前界面数
	@Override
	public final int getCount() {
		// A null list counts as zero pages.
		return views != null ? views.size() : 0;
	}

	// 初始化position位置的界面
	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Only the last page gets the click listener; findViewById searches the whole container,
		// where that page view has just been added.
		if (position == views.size() - 1) {
			ImageView mStartWeiboImageButton = (ImageView) container.findViewById(R.id.iv_start_weibo);
			mStartWeiboImageButton.setOnClickListener(new GuideStartClickListener(this));
		}
		return views.get(position);
	}

	// 判断是否由对象生成界面
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns each page view as its own key, so an identity check matches a
		// view to its key.
		return (view == object);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
