/*
 * Grid adapter for picking audio items. getView binds each AudioItem to a recycled cell, asks
 * BitmapCache for its thumbnail and installs an AudioGridCheckListener on the thumbnail. Selection
 * state is kept on each item's selected flag and in the adapter's maps and counter.
 * AudioGridCheckListener receives these through its adapter reference, and it reports through
 * selectionListener and handler.
 */
package com.brivatec.media;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配器，用于显示音频列表
 *	layout : item_media_grid.xml
 */
public final class AudioItemGridAdapter extends BaseAdapter {
	
	static String TAG = "AudioGridAdapter";
	
	Activity activity;
	BitmapCache imageLoader;
	List<AudioItem> items;
	/**
	 * Built with this adapter, so the callback can reach the adapter's state.
	 */
	ImageLoadCallback imageCallback = new AudioGridImageCallback(this);
	SelectionCountListener selectionListener = null;
	/**
	 * Receives message 0 when the selection limit is hit.
	 */
	Handler handler;
	
	/**
	 * selectedPaths maps each path to itself and works as a set. selectedTypes maps the same path
	 * to its media type.
	 */
	Map<String, String> selectedPaths = new HashMap<String, String>();
	Map<String, String> selectedTypes = new HashMap<String, String>();
	/**
	 * Counts selections made on this screen only. The limit check adds
	 * SelectionHolder.selectedPaths.size() to it.
	 */
	int selectedCount = 0;
	
	public AudioItemGridAdapter(Activity act, List<AudioItem> imageList, Handler hand) {
		activity = act;
		items = imageList;
		imageLoader = new BitmapCache();
		handler = hand;
	}
	
	public final void setSelectionListener(SelectionCountListener listener) {
		selectionListener = listener;
	}

	@Override
	public final int getCount() {
		// A null list shows an empty grid instead of failing.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public final Object getItem(int arg0) {
		// Always null; code that needs an item reads items directly by position.
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		// The position doubles as the id, so ids stay stable only while the list order stays the
		// same.
		return arg0;
	}
	
	/**
	 *  列表页面 对应的布局文件为item_media_grid.xml 
	 * @param position	在列表中的位置
	 *  convertView		子项视图 对应的布局文件为item_media_grid.xml
	 *  parent			父视图，即包含convertView的那个view
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final AudioGridViewHolder holder;
		// Inflates the layout and looks up its views once per cell, then reuses them through the
		// view tag when the grid recycles the cell.
		if (convertView == null) {
			holder = new AudioGridViewHolder(this);
			convertView = View.inflate(activity, R.layout.item_media_grid, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_media_grid_image);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_media_grid_isselected);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_media_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (AudioGridViewHolder) convertView.getTag();
		}
		final AudioItem item = items.get(position);
		// The tag is set before display so the callback can reject a late bitmap meant for a
		// reused cell.
		holder.thumbnail.setTag(item.path);
		// BitmapCache picks how to load the thumbnail from mediaType and path, and imageCallback
		// receives the result.
		imageLoader.display(holder.thumbnail, item.mediaType, item.path, imageCallback);
		holder.nameView.setText(item.title);
		// Selection state lives on the AudioItem, so a recycled cell is redrawn from the item, not
		// the view.
		if (item.selected) {
			holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
			holder.nameView.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selectedIcon.setImageResource(-1);
			holder.nameView.setBackgroundResource(R.color.scenic_gray_bg_color9);
		}	
		// A new listener per bind captures this cell's current position, item and holder.
		holder.thumbnail.setOnClickListener(new AudioGridCheckListener(this, position, item, holder));
		return convertView;
	}
}
