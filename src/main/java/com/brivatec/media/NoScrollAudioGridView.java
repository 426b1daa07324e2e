/*
 * Grid that measures its full height instead of scrolling itself, so it can sit inside a scrolling
 * parent.
 */
package com.brivatec.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollAudioGridView extends GridView
{
	public NoScrollAudioGridView(Context context)
	{
		super(context);
	}

	public NoScrollAudioGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The value is shifted right by 2 because a MeasureSpec keeps its mode in the top two
		// bits, and AT_MOST lets every row fit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
