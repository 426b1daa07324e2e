/*
 * Drives a photo grid from ImageUtils.bitmaps followed by an add tile, with titles kept in a
 * static list at matching indices. reloadImages decodes each entry of ImageUtils.paths in order,
 * caches the bitmap under its file name and takes a display name from
 * ImageBucketActivity.bucketList, falling back to the file name. getView reuses tiles through a
 * GridItemHolder tag and hides the tile at AppConfig.hiddenPhotoPosition.
 */
package com.brivatec.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.cache.AppConfig;
import com.brivatec.meguide.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * GridView适配器.
 */
public final class PhotoGridAdapter extends BaseAdapter {
	static public List<Bitmap> images = null;
	/**
	 * Row titles, read by getView at the same index as ImageUtils.bitmaps; reloadImages refills
	 * this list.
	 */
	public static List<String> titles = new ArrayList<String>();

	private NoScrollGridView gridView; // GridView
	private Activity activity; // Activity
	private LayoutInflater inflater;
	private Bitmap addIcon;
	private int selectedPosition = -1;

	public PhotoGridAdapter(Activity act, NoScrollGridView gridView,
			List<Bitmap> mBitmap) {
		super();
		this.gridView = gridView;
		this.activity = act;
		images = mBitmap;
		inflater = act.getLayoutInflater();
		addIcon = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.icon_addpic_pic);
	}

	/**
	 * Rebuilds ImageUtils.bitmaps from ImageUtils.paths in order. It stops at the first path that
	 * fails the dot check, does not decode or cannot be read, so later paths get no tile.
	 */
	public static void reloadImages() {
		// selectedCount restarts at zero and rises with each decoded path, ending equal to
		// bitmaps.size().
		ImageUtils.selectedCount = 0;
		ImageUtils.bitmaps.clear();
		titles.clear();
		int i = 0;
		while (true) {
			try {
				if (i != ImageUtils.paths.size()
						&& i < ImageUtils.paths.size()) {
					String path = ImageUtils.paths.get(i);
					// Only the dot test can fail here: "/dcim/a.jpg" passes, while "a.jpg" has its
					// dot at 1 and ends the reload.
					if (path.lastIndexOf("/") < path.length()
							&& path.lastIndexOf(".") > 1) {
						Bitmap bm = ImageUtils.decodeSampled(path);
						if (bm != null) {
							ImageUtils.bitmaps.add(bm);
							// For "/dcim/IMG_7.jpg" this is "IMG_7", both the cache file key and
							// the fallback title.
							String name = path.substring(path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));
							BitmapFileCache.saveBitmap(bm, name);
							// i advances only on success, and every failure returns, so no index
							// is tried twice.
							++i;
							++ImageUtils.selectedCount;
							boolean find = false;
							// The first exact imagePath match across all buckets gives the
							// displayName; finding it breaks both loops.
							for (int j = 0; j < ImageBucketActivity.bucketList
									.size(); ++j) {
								for (int k = 0; k < ImageBucketActivity.bucketList
										.get(j).items.size(); ++k) {
									if (ImageBucketActivity.bucketList.get(j).items
											.get(k).imagePath.equals(path)) {
										titles.add(ImageBucketActivity.bucketList
												.get(j).items.get(k).displayName);
										find = true;
										break;
									}
								}
								if (find) {
									break;
								}
							}
							if (!find) {
								titles.add(name);
							}
							continue;
						}
					}
				}
				// 路径无效或解码失败时结束
				return;
			} catch (IOException e) {
				// 文件无法读取时结束
				e.printStackTrace();
				return;
			}
		}
	}

	@Override
	public int getCount() {
		// Plus one for the add tile, which is the only tile when nothing is selected.
		return ImageUtils.bitmaps.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida,
					parent, false);
			holder = new GridItemHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_grida_title);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// Reset to visible because a recycled view may have been set GONE for the hidden position.
		holder.image.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.VISIBLE);

		if (position == ImageUtils.bitmaps.size()) {
			try {
				if (addIcon != null) {
					holder.image.setImageBitmap(addIcon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// INVISIBLE rather than GONE keeps the title's space, so the add tile lines up with
			// the others.
			holder.title.setVisibility(View.INVISIBLE);
		} else {
			holder.image.setImageBitmap(ImageUtils.bitmaps.get(position));
			holder.title.setText(titles.get(position));
		}
		// 隐藏指定位置的条目
		if (position == AppConfig.hiddenPhotoPosition) {
			holder.image.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
		}
		return convertView;
	}
}
