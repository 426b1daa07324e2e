/*
 * Toggles one grid item's pick state when its thumbnail is tapped, and keeps four things in step:
 * the item's selected flag, the row's tick icon and name background, the adapter's selectedCount,
 * and its path and thumbnail maps keyed by file path. The cap is AppConfig.maxSelectCount, and it
 * counts the picks already committed in MediaSelection.selectedPaths plus the ones pending on this
 * screen. At or above the cap a tap can only deselect. A tap on an unselected item instead posts
 * message 0 to the adapter's handler to report the limit.
 */
package com.brivatec.media;

import android.os.Message;
import android.view.View;

import com.brivatec.cache.AppConfig;
import com.brivatec.meguide.R;

final class GridCheckListener implements View.OnClickListener {

	private final MediaItem item;
	private final GridViewHolder holder;
	private final int position;
	final MediaGridAdapter adapter;

	GridCheckListener(MediaGridAdapter adpt, int pos,
			MediaItem entity, GridViewHolder ho) {
		adapter = adpt;
		position = pos;
		item = entity;
		holder = ho;
	}

	@Override
	public final void onClick(View v) {
		
		// The path is read from the adapter's list at the captured position and is the key in both
		// selection maps, so a later deselect removes the same entries it added.
		String sdCardPath = adapter.items.get(position).path;
		String thumPath = adapter.items.get(position).thumbnail;

		//已选中的和本次暂选的总数未达上限时，才能继续选择
		if (MediaSelection.selectedPaths.size() + adapter.selectedCount 
				< AppConfig.maxSelectCount) {
			// Example: with 1 committed pick, 2 pending and a cap of 4, 1 + 2 < 4, so this tap may
			// either select or deselect.
			item.selected = !item.selected;
		
			if (item.selected) {
				holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
				holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
				adapter.selectedCount++;
				
				if (adapter.countListener != null) {
					adapter.countListener.onCountChanged(adapter.selectedCount);
				}
				
				adapter.selectedPaths.put(sdCardPath, sdCardPath);
    			adapter.selectedThumbnails.put(sdCardPath, thumPath);
				
			} else if (!item.selected) {
				holder.selectedIcon.setImageResource(-1);
				holder.nameText.setBackgroundColor(adapter.activity.getResources().getColor(R.color.scenic_gray_bg_color9));
				adapter.selectedCount--;
				
				if (adapter.countListener != null) {
					adapter.countListener.onCountChanged(adapter.selectedCount);
				}
				
				adapter.selectedPaths.remove(sdCardPath);
    			adapter.selectedThumbnails.remove(sdCardPath);
				
			}
		} else if (MediaSelection.selectedPaths.size() + adapter.selectedCount 
				>= AppConfig.maxSelectCount) {
			// At the cap a ticked item can still be unticked, which frees room; e.g. 1 committed
			// plus 3 pending with a cap of 4 gives 4 >= 4, and this tap lowers pending to 3.
			if (item.selected) {
				item.selected = !item.selected;
				holder.selectedIcon.setImageResource(-1);
				holder.nameText.setBackgroundColor(adapter.activity.getResources().getColor(R.color.scenic_gray_bg_color9));
				adapter.selectedCount--;
				
				if (adapter.countListener != null) {
					adapter.countListener.onCountChanged(adapter.selectedCount);
				}
				
				adapter.selectedPaths.remove(sdCardPath);
				adapter.selectedThumbnails.remove(sdCardPath);
			} else {
				// An unselected item at the cap stays unselected, and message what 0 is the only
				// signal sent for it.
				Message.obtain(adapter.handler, 0).sendToTarget();
			}
		}
		
	}

}
