/*
 * Binds a list of MediaItem videos to grid cells and owns this screen's pending selection: a
 * count, plus path-keyed maps of picked paths and thumbnails. On each bind the cell's thumbnail
 * gets a fresh GridCheckListener, which edits that state and notifies the optional CountListener.
 * GridDoneListener later reads the maps. The handler passed in receives the limit message that
 * GridCheckListener posts.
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

public final class MediaGridAdapter extends BaseAdapter {
	
	static String tag = "MediaGridAdapter";
	
	Activity activity;

	List<MediaItem> items;
	
	/**
	 * Optional; while it is null, toggles update nothing outside the adapter.
	 */
	CountListener countListener = null;
	/**
	 * Both maps use the file path as key, so a path appears at most once however often it is
	 * toggled.
	 */
	Map<String, String> selectedPaths = new HashMap<String, String>();
	Map<String, String> selectedThumbnails = new HashMap<String, String>();
	/**
	 * Counts pending picks on this screen only; MediaSelection holds the committed ones, and
	 * GridCheckListener checks their sum against the cap.
	 */
	int selectedCount = 0;

	
	BitmapCache imageLoader;
	ImageLoadCallback imageCallback = new GridImageCallback(this);

	Handler handler;
	
	public MediaGridAdapter(Activity act, List<MediaItem> mediaItems, Handler h) {
		activity = act;
		items = mediaItems;
		imageLoader = new BitmapCache();
		handler = h;
	}
	
	public final void setCountListener(CountListener listener) {
		countListener = listener;
	}
	
	@Override
	public final int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
    	
    	GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder(this);
            convertView = View.inflate(activity, R.layout.item_media_grid, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_media_grid_image);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_media_grid_isselected);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_media_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder)convertView.getTag();
        }
                
        MediaItem item = items.get(position);
        
        // The path tag lets GridImageCallback compare it with the value it receives and discard a
        // bitmap meant for the item this recycled cell showed before.
        holder.thumbnail.setTag(item.path);
        imageLoader.display(holder.thumbnail, item.thumbnail, item.path, imageCallback);
        holder.nameText.setText(item.title);
        
        // The tick and background are redrawn from item.selected on every bind, because a recycled
        // cell may still look like a different item.
        if (item.selected) {
        	holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
        	holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
        	holder.selectedIcon.setImageResource(-1);
        	holder.nameText.setBackgroundColor(activity.getResources().getColor(R.color.scenic_gray_bg_color9));
        }
        
        // A new listener on each bind captures this position and holder, replacing the one the
        // recycled cell had for its old item.
        holder.thumbnail.setOnClickListener(new GridCheckListener(this, position, item, holder));
        
        return convertView;
    }
    
    
}
