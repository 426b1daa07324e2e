/*
 * Toggles the selection of one grid item, updating its icon and name background, the adapter's
 * count and the adapter's path and type maps, and notifying any selection listener. The total of
 * SelectionHolder.selectedPaths plus this adapter's selectedCount is capped at
 * AppConfig.maxSelectCount. At the cap, only deselection is allowed.
 */
package com.brivatec.media;

import android.os.Message;
import android.view.View;

import com.brivatec.cache.AppConfig;
import com.brivatec.meguide.R;

final class AudioGridCheckListener implements View.OnClickListener {
	
	final AudioItemGridAdapter adapter;
	
	private final int position;
	private final AudioItem item;
	private final AudioGridViewHolder holder;
	
	AudioGridCheckListener(
			AudioItemGridAdapter adp, int pos, AudioItem img, AudioGridViewHolder hld) {
		adapter = adp;
		position = pos;
		item = img;
		holder = hld;
	}
	
	@Override
	public final void onClick(View v) {
		// Path and type are read from the adapter's list at position, while the flag being toggled
		// is on the item passed in.
		final String path = adapter.items.get(position).path;
		final String type = adapter.items.get(position).mediaType;
		// With maxSelectCount 4, 2 paths already saved and 1 picked here, 2+1 < 4, so the item can
		// toggle. At 2+2 = 4, an unselected item cannot be picked.
		if (SelectionHolder.selectedPaths.size() + adapter.selectedCount < AppConfig.maxSelectCount) {
			item.selected = !item.selected;
			if (item.selected) {
				holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
				holder.nameView.setBackgroundResource(R.drawable.bgd_relatly_line);
				adapter.selectedCount++;
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectionCountChanged(
							adapter.selectedCount);
				}
				// Both maps are keyed by path, so a path is stored at most once and removing by
				// path undoes this put.
				adapter.selectedPaths.put(path, path);
				adapter.selectedTypes.put(path, type);
			} else if (!item.selected) {
				holder.selectedIcon.setImageResource(-1);
				holder.nameView.setBackgroundResource(R.color.scenic_gray_bg_color9);
				adapter.selectedCount--;
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectionCountChanged(
							adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
				adapter.selectedTypes.remove(path);
			}
		} else if (SelectionHolder.selectedPaths.size() + adapter.selectedCount >= AppConfig.maxSelectCount) {
			// 已达上限时只允许取消选中，否则提示
			if (item.selected) {
				item.selected = !item.selected;
				holder.selectedIcon.setImageResource(-1);
				holder.nameView.setBackgroundResource(R.color.scenic_gray_bg_color9);
				adapter.selectedCount--;
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectionCountChanged(
							adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
				adapter.selectedTypes.remove(path);
			} else {
				// A message with what 0 makes AudioGridHandler show the limit toast.
				Message.obtain(adapter.handler, 0).sendToTarget();
			}
		}
	}
}
