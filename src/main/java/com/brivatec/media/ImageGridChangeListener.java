/*
 * Refreshes the whole grid whenever the GridView reports an item click. It changes no selection
 * itself.
 */
package com.brivatec.media;

import android.view.View;
import android.widget.AdapterView;

/**
 * 图片选择列表的Item点击监听器
 */
final class ImageGridChangeListener implements AdapterView.OnItemClickListener {

    final ImageGridActivity activity;

    ImageGridChangeListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gridAdapter.notifyDataSetChanged();
    }
}
