/*
 * Toggles one grid cell's selection when its thumbnail is tapped. The limit counts both the paths
 * already stored in ImageUtils.paths and the picks made in this grid. Below
 * AppConfig.maxSelectCount a tap flips the flag either way. At or above it a tap can only
 * deselect, and tapping an unselected cell posts message 0 to the adapter's handler instead. Each
 * change updates the cell's look, selectedCount, the selection listener and selectedMap together.
 */
package com.brivatec.media;

import android.os.Message;
import android.view.View;

import com.brivatec.cache.AppConfig;
import com.brivatec.meguide.R;

/**
 * 图片选择列表的Item点击监听器<br/>
 * 选择图片中，使用全局的ImageUtils.paths作为容器判断最大可选数量<br/>
 */
final class ImageGridItemClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;
    private final ImageItem item;
    private final ImageGridViewHolder holder;
    /**
     * Fixed when the cell is bound; getView installs a fresh listener each time the cell is
     * rebound.
     */
    private final int position;

    ImageGridItemClickListener(ImageGridAdapter adapter, int position,
                               ImageItem item, ImageGridViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The path is read from the list by position and is the key added to or removed from
        // selectedMap.
        String path = adapter.items.get(position).imagePath;
        int size = ImageUtils.paths.size();
        // Example with a maximum of 4: 2 stored paths plus 1 pick make 3, so a new pick is allowed
        // and brings the total to 4. The next tap on an unselected cell then falls to the else
        // branch.
        if (size + adapter.selectedCount < AppConfig.maxSelectCount) {
            item.selected = !item.selected;
            if (item.selected) {
                holder.selectedView.setImageResource(R.drawable.icon_data_select);
                holder.nameView.setBackgroundResource(R.drawable.bgd_relatly_line);
                adapter.selectedCount++;
                if (adapter.selectionListener != null)
                    adapter.selectionListener.onSelectionCountChanged(adapter.selectedCount);
                adapter.selectedMap.put(path, path);
            } else if (!item.selected) {
                holder.selectedView.setImageResource(-1);
                holder.nameView.setBackgroundResource(R.color.scenic_gray_bg_color9);
                adapter.selectedCount--;
                if (adapter.selectionListener != null)
                    adapter.selectionListener.onSelectionCountChanged(adapter.selectedCount);
                adapter.selectedMap.remove(path);
            }
        } else if (size + adapter.selectedCount >= AppConfig.maxSelectCount) {
            // At the limit, only deselecting is allowed, so the user can still free a slot.
            if (item.selected) {
                item.selected = !item.selected;
                holder.selectedView.setImageResource(-1);
                holder.nameView.setBackgroundResource(R.color.scenic_gray_bg_color9);
                adapter.selectedCount--;
                if (adapter.selectionListener != null)
                    adapter.selectionListener.onSelectionCountChanged(adapter.selectedCount);
                adapter.selectedMap.remove(path);
            } else {
                // Asks the handler given to the adapter to report the limit; the selection state
                // stays unchanged.
                Message.obtain(adapter.handler, 0).sendToTarget();
            }
        }
    }
}
