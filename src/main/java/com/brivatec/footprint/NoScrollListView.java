/*
 * A ListView that measures to the full height of all its rows, so that an enclosing scroll view
 * does the scrolling.
 */
package com.brivatec.footprint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不自行滚动、按内容完全展开高度的ListView
 * 
 */
public class NoScrollListView extends ListView {
	private static int defaultWidth = 320;
	
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public static int getDefaultWidth() {
		return defaultWidth;
	}
	
	public static void setDefaultWidth(int width) {
		defaultWidth = width;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and AT_MOST lets the
		// list take every pixel its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(
		Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
