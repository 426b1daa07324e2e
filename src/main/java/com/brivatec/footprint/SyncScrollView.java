/*
 * A ScrollView that turns each vertical scroll delta into a proportional horizontal scroll of
 * syncTarget, scaled by its own static range and SyncHorizontalScrollView's.
 */
package com.brivatec.footprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 与SyncHorizontalScrollView联动的ScrollView
 * 
 */
public class SyncScrollView extends ScrollView {
	View syncTarget;
	/**
	 * Static and set only through setMaxScroll, unlike the horizontal view's range, which layout
	 * computes.
	 */
	private static int maxScroll = 0;

	public SyncScrollView(Context context) {
		super(context);
	}

	public SyncScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static int getMaxScroll() {
		return maxScroll;
	}
	
	public static void setMaxScroll(int maxScroll) {
		SyncScrollView.maxScroll = maxScroll;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (syncTarget != null) {
			// 按比例让syncTarget横向滚动
			int src = maxScroll;
			// Example: a range of 1131, a delta of 113 and a horizontal range of 500 give
			// 113/1131*500 = 49.96, truncated to 49 px.
			int myy = t - oldt;
			double factor = (double) myy / (double) src;
			int i = (int) (SyncHorizontalScrollView.getMaxScroll() * factor);
			syncTarget.scrollBy(i, 0);
		}
	}
}
