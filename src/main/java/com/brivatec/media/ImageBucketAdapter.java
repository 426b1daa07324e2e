/*
 * Backs a list of photo albums. Each row shows an album's name, its image count, a hidden
 * selection mark and a thumbnail of its first image. Rows are recycled through a view holder kept
 * in the row's tag. Thumbnails load asynchronously through BitmapCache, which reports back to
 * ImageBucketImageCallback; that callback draws a bitmap only if the ImageView's tag still holds
 * the path the bitmap was requested for.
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
 * 相册列表适配器
 *
 */
public final class ImageBucketAdapter extends BaseAdapter {

	static String TAG = ImageBucketAdapter.class.getSimpleName();

	/**
	 * One callback is shared by every row; its tag check stops a recycled row from showing an
	 * earlier album's thumbnail.
	 */
	ImageLoadCallback imageCallback = new ImageBucketImageCallback(ImageBucketAdapter.this);
	BitmapCache loader;

	Activity activity;
	List<ImageBucket> buckets;

	/**
	 * 构造函数<br/>
	 */
	public ImageBucketAdapter(Activity activity, List<ImageBucket> list) {
		this.activity = activity;
		this.buckets = list;
		loader = new BitmapCache();
	}

	@Override
	public final int getCount() {
		// A null list yields an empty list instead of failing.
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// No item object is exposed; callers index the bucket list by position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageBucketViewHolder holder = null;
		// The row layout is inflated only when there is no recycled row, and the holder is stored
		// in its tag for reuse.
		if (convertView == null) {
			holder = new ImageBucketViewHolder(ImageBucketAdapter.this);

			convertView = View.inflate(activity, R.layout.item_image_bucket, null);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.item_imagebucket_image);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.item_imagebucket_isselected);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_imagebucket_name);
			holder.countView = (TextView) convertView.findViewById(R.id.item_imagebucket_count);
			convertView.setTag(holder);
		} else {
			holder = (ImageBucketViewHolder) convertView.getTag();
		}

		ImageBucket bucket = buckets.get(position);
		// Concatenating with an empty string turns the count into text; passing the int itself to
		// setText would be read as a string resource id.
		holder.countView.setText(bucket.count + "");
		holder.nameView.setText(bucket.name);
		holder.selectedView.setVisibility(View.GONE);
		if (bucket.items != null && bucket.items.size() > 0) {
			String thumbnailPath = bucket.items.get(0).thumbnailPath;
			String path = bucket.items.get(0).imagePath;
			// The tag must be set before display() so the callback can compare it with the path
			// the bitmap was loaded for.
			holder.thumbnailView.setTag(path);
			loader.display(holder.thumbnailView, thumbnailPath, path, imageCallback);
		} else {
			// Clears any bitmap left over from the album this recycled row showed before.
			holder.thumbnailView.setImageBitmap(null);
			Log.e(TAG, "no images in bucket " + bucket.name);
		}

		return convertView;
	}
}
