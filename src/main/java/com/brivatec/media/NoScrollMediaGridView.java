/*
 * GridView that grows to show all its rows, measured the same way as NoScrollGridView.
 */
package com.brivatec.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollMediaGridView extends GridView {
	public NoScrollMediaGridView(Context context) {
		super(context);

	}

	public NoScrollMediaGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height makes the grid measure all rows, leaving scrolling to a parent;
		// the shift by 2 keeps the size within MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
