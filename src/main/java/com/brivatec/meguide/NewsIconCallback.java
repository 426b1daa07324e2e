/*
 * Receives the result of a news icon load started by MultiAnswerListAdapter.getView and applies it
 * to the row of the adapter's ListView that currently carries the load's position tag. A failed
 * load puts the placeholder back. A null drawable shrinks the icon view to 10 by 10. A real
 * drawable is shown with its width capped at 60 density-scaled pixels and its height capped in
 * proportion.
 */
package com.brivatec.meguide;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatec.cache.AppConfig;
import com.brivatec.loader.DrawableCallback;

final class NewsIconCallback implements DrawableCallback {
    final MultiAnswerListAdapter adapter;

    NewsIconCallback(MultiAnswerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadFailed(Integer integer) {
        // The Integer is the key passed to loadDrawable. If that row has scrolled away or been
        // retagged, the lookup gives null and only the log line runs.
        View v = this.adapter.listView.findViewWithTag(integer);
        if (v != null) {
            ((ImageView) v.findViewById(R.id.auto_answer_icon)).setImageResource(R.drawable.size_120_80);
        }
        Log.d(MultiAnswerListAdapter.logTag, "没贴成功");
    }

    @Override
    public final void onLoadSucceeded(Integer integer, Drawable drawable) {
        if (drawable == null) {
            View v = this.adapter.listView.findViewWithTag(integer);
            if (v != null) {
                ((ImageView) v.findViewById(R.id.auto_answer_icon)).setLayoutParams(new LinearLayout.LayoutParams(10, 10));
                Log.d(MultiAnswerListAdapter.logTag, "图片为空");
                return;
            }
            return;
        }
        Log.d(MultiAnswerListAdapter.logTag, integer + "正在贴");
        // The row is looked up again here because the list may have rebound it since the load
        // began.
        View v2 = this.adapter.listView.findViewWithTag(integer);
        if (v2 != null) {
            ImageView icon = (ImageView) v2.findViewById(R.id.auto_answer_icon);
            int ok_h = drawable.getMinimumHeight();
            int ok_w = drawable.getMinimumWidth();
            icon.setImageDrawable(drawable);
            icon.setAdjustViewBounds(true);
            // The height cap follows the image's aspect at a width of 60. A 120 by 80 drawable at
            // density 2.0 gives 80*60/120*2 = 80 px high and 60*2 = 120 px wide.
            icon.setMaxHeight((int) (ok_h * 60.0f / ok_w * AppConfig.density));
            icon.setMaxWidth((int) (60.0f * AppConfig.density));
            Log.d(MultiAnswerListAdapter.logTag, "贴成功了");
        }
    }
}
