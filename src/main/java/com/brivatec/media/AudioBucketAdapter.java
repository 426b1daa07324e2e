/*
 * Renders one list row per AudioBucket, showing its count, its name and a thumbnail loaded by
 * BitmapCache from the first item's path. Rows are recycled through an AudioBucketViewHolder
 * stored as the view's tag. Each thumbnail view is tagged with its path, so that
 * BucketImageCallback drops a bitmap that arrives after the view has been reused.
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

/**
 * 适配器，用于显示音频集列表 */
public final class AudioBucketAdapter extends BaseAdapter {
	
	static String TAG = "AudioBucketAdapter";
	
	Activity activity;
	BitmapCache imageLoader;
	List<AudioBucket> buckets;
	/**
	 * A single callback serves every row; it matches each result to its view through the tag set
	 * in getView.
	 */
	ImageLoadCallback imageCallback = new BucketImageCallback(this);
	
	public AudioBucketAdapter(Activity act, List<AudioBucket> bucketList) {
		activity = act;
		buckets = bucketList;
		imageLoader = new BitmapCache();
	}
	
	@Override
	public final int getCount() {
		// A null list is shown as zero rows.
		return (buckets != null) ? buckets.size() : 0;
	}

	@Override
	public final Object getItem(int arg0) {
		// No object is returned here; rows are reached by position in buckets.
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AudioBucketViewHolder holder;
		// Only new rows are inflated and have their views looked up; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			holder = new AudioBucketViewHolder(this);
			convertView = View.inflate(activity, R.layout.item_media_bucket, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_mediabucket_image);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_mediabucket_isselected);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_mediabucket_name);
			holder.countView = (TextView) convertView.findViewById(R.id.item_mediabucket_count);
			convertView.setTag(holder);
		} else {
			holder = (AudioBucketViewHolder) convertView.getTag();
		}
		
		AudioBucket bucket = buckets.get(position);
		holder.countView.setText("" + bucket.count);
		holder.nameView.setText(bucket.bucketName);
		// The selection mark is hidden in every bucket row.
		holder.selectedIcon.setVisibility(View.GONE);
		if (bucket.items != null && bucket.items.size() > 0) {
			String mediaType = bucket.items.get(0).mediaType;
			String path = bucket.items.get(0).path;
			// The tag is set before display, so a late bitmap for an earlier path is rejected by
			// the callback.
			holder.thumbnail.setTag(path);
			imageLoader.display(holder.thumbnail, mediaType, path, imageCallback);
		} else {
			// Clearing the bitmap stops a recycled row from still showing the previous bucket's
			// thumbnail.
			holder.thumbnail.setImageBitmap(null);
			Log.e(TAG, "no images in bucket " + bucket.bucketName);
		}
		return convertView;
	}
}
