/*
 * Shows four guide pages in a ViewPager and keeps a row of dot indicators in step with the
 * selected page. onCreate inflates the pages, attaches the adapter and registers this activity as
 * the page listener. initDots then pairs each page with the child ImageView at the same index in
 * the dot row. The dot of the current page is the one that is disabled.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private List<View> pageViews;
	private ImageView[] dots;
	private int currentPage;
	private GuidePagerAdapter guideAdapter;

	/**
	 * 初始化页面指示圆点
	 */
	private void initDots() {
		// The dot layout must have at least as many ImageView children as there are pages, because
		// child i becomes the dot for page i.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
		}
		currentPage = 0;
		dots[currentPage].setEnabled(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.what_new_one, null));
		pageViews.add(inflater.inflate(R.layout.what_new_two, null));
		pageViews.add(inflater.inflate(R.layout.what_new_three, null));
		pageViews.add(inflater.inflate(R.layout.what_new_four, null));
		guideAdapter = new GuidePagerAdapter(pageViews,this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		viewPager.setAdapter(guideAdapter);
		viewPager.setOnPageChangeListener(this);
		// Must run after pageViews is filled, since the dot array is sized from it.
		initDots();
	}

	@Override
	public final void onPageSelected(int arg0) {
		// Ignores out-of-range indices and reselection of the current page, so the enable/disable
		// swap only happens on a real change.
		if (arg0 < 0 || arg0 > pageViews.size() - 1 || currentPage == arg0) {
			return;
		}
		
		dots[arg0].setEnabled(false);
		dots[currentPage].setEnabled(true);
		
		currentPage = arg0;
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

}
