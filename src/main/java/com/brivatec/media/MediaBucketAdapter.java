/*
 * Binds a list of MediaBucket objects to album rows, showing each bucket's name, video count and
 * the thumbnail of its first item. Rows are recycled through a BucketViewHolder stored as the view
 * tag. Thumbnails load through BitmapCache, which reports back to MediaBucketImageCallback.
 */
package com.brivatec.media;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.List;

public final class MediaBucketAdapter extends BaseAdapter {
	
	static String tag = "MediaBucketAdapter";
	
	
	Activity activity;
	List<MediaBucket> buckets;
	BitmapCache imageLoader;
	/**
	 * One callback is created with the adapter and shared by every row.
	 */
	ImageLoadCallback imageCallback = new MediaBucketImageCallback(this);

	

	
	public MediaBucketAdapter(Activity act, List<MediaBucket> mbucket) {
		activity = act;
		buckets = mbucket;
		imageLoader = new BitmapCache();
	}
	
	@Override
	public final int getCount() {
		// A null list gives an empty view instead of an exception.
		if (buckets != null) {
			return buckets.size();
		} else {
			return 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		// No data object is exposed, so list clients must read the bucket list by position
		// themselves.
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
    	
    	BucketViewHolder holder;
        if (convertView == null) {
        	holder = new BucketViewHolder(this);
            convertView = View.inflate(activity, R.layout.item_media_bucket, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_mediabucket_image);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_mediabucket_isselected);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_mediabucket_name);
            holder.countText = (TextView) convertView.findViewById(R.id.item_mediabucket_count);
            convertView.setTag(holder);
        } else {
            holder = (BucketViewHolder)convertView.getTag();
        }
                
        MediaBucket bucket = buckets.get(position);
        holder.countText.setText(bucket.count + "");
        holder.nameText.setText(bucket.bucketName);
        // Bucket rows never show the selection tick, recycled ones included.
        holder.selectedIcon.setVisibility(View.GONE);
        
        if (bucket.items != null && bucket.items.size() > 0) {
        	String url = bucket.items.get(0).thumbnail;
            String path = bucket.items.get(0).path;
            
            // The tag is set before the load so MediaBucketImageCallback can compare it with the
            // value it receives and drop a bitmap meant for the row's earlier bucket.
            holder.thumbnail.setTag(path);
            imageLoader.display(holder.thumbnail, url, path, imageCallback);
        } else {
        	// An empty bucket clears any bitmap left over from the recycled row.
        	holder.thumbnail.setImageBitmap(null);
        	Log.e(tag, "no images in bucket " + bucket.bucketName);
        }
        
        return convertView;
    }
    
	
}
