package com.brivatec.footprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 与SyncScrollView联动的HorizontalScrollView
 * 
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	View syncTarget;
	/**
	 * Static, so one value is shared by all instances. SyncScrollView reads it as the horizontal
	 * range; each layout sets it to how far the content reaches past this view.
	 */
	private static int maxScroll = 0;
	
	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public static int getMaxScroll() {
		return maxScroll;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		maxScroll = computeHorizontalScrollRange() - getWidth();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (syncTarget != null) {
			int src = SyncHorizontalScrollView.maxScroll;
			int dst = SyncScrollView.getMaxScroll();
			int myx = l - oldl;
			// The horizontal delta is scaled by dst/src. Example: src 500, dst 1131, moving 100
			// gives 226.2, which the cast truncates to 226.
			double factor = (double) myx / (double) src;
			int i = (int) (dst * factor);
			syncTarget.scrollBy(0, i);
		}
	}
}
