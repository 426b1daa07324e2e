/*
 * Puts the result of an icon load into the list row that belongs to a given position. The row is
 * found through the owning adapter's listView by matching the view tag against that position at
 * delivery time. A row that has scrolled away, or was reused under another tag, is not found, and
 * the result is dropped.
 */
package com.brivatec.meguide;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.brivatec.cache.AppConfig;
import com.brivatec.loader.DrawableCallback;

/**
 * Pastes a loaded drawable into the list row tagged with its position.
 */
final class AnswerIconCallback implements DrawableCallback {
	
	/**
	 * Used only to reach listView for the lookups by tag.
	 */
	final MultiAnswerListAdapter owner;
	
	AnswerIconCallback(MultiAnswerListAdapter adapter){
		this.owner = adapter;
	}

	@Override
	public final void onLoadFailed(Integer position) {
		// Null means no row is currently tagged with this position, so only the log runs.
		View temp = owner.listView.findViewWithTag(position);
		if (temp != null){
			((ImageView) temp.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
		}
		// This log line is written after every failed load, whether or not a row was found.
		Log.d(MultiAnswerListAdapter.logTag, "没贴成功");	
	}

	@Override
	public final void onLoadSucceeded(Integer position, Drawable d) {
		// A successful load that returns no drawable shrinks the icon view to 10 by 10 instead of
		// setting an image.
		if (d == null) {
			View temp = owner.listView.findViewWithTag(position);
			if (temp != null){
				((ImageView) temp.findViewById(R.id.auto_answer_icon)).setLayoutParams(new LinearLayout.LayoutParams(10,10));
				Log.d(MultiAnswerListAdapter.logTag, "图片为空");
			}
		} else {
			Log.d(MultiAnswerListAdapter.logTag, position + "正在贴");
			// The row is looked up again here because the tag may have changed since the load was
			// requested.
			View temp = owner.listView.findViewWithTag(position);
			if (temp != null){
				ImageView imageView = ((ImageView) temp.findViewById(R.id.auto_answer_icon));
				int h_0 = d.getMinimumHeight();
				int w_0 = d.getMinimumWidth();
				// keep the image's aspect ratio at a width of 60
				float w = 60;
				// Example: a 120x80 drawable gives h = 80*60/120 = 40; at density 1.5 the caps
				// become 90 px wide, 60 px high.
				float h = h_0 * 60.0F / w_0;
				float density = AppConfig.density;
				imageView.setImageDrawable(d);
				// Without this the max width and height below are ignored.
				imageView.setAdjustViewBounds(true);
				imageView.setMaxHeight((int)(h*density));
				imageView.setMaxWidth((int)(w*density));
				Log.d(MultiAnswerListAdapter.logTag, "贴成功了");
			}			
		}
	}

}
