/*
 * Drives a grid of selected audio tiles from the shared SelectionHolder lists, followed by one
 * extra tile showing an add icon. reloadAudios rebuilds the bitmap and title lists from
 * selectedPaths and selectedTypes, adding one bitmap and one title per accepted path so both stay
 * index-aligned for getView. getView reuses tile views through a GridItemHolder tag and hides
 * whichever tile sits at AppConfig.hiddenAudioPosition.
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

/**
 * GridView适配器.
 */
public final class AudioGridAdapter extends BaseAdapter {

	/**
	 * Stays null if decoding the resource throws; getView then leaves the add tile's image unset.
	 */
	Bitmap addIcon = null;
	private NoScrollAudioGridView gridView; // GridView
	private LayoutInflater inflater;
	private Activity activity; // Activity
	private int selectedPosition = -1;

	public AudioGridAdapter(Activity act, NoScrollAudioGridView gridView) {
		super();
		this.gridView = gridView;
		this.activity = act;
		inflater = act.getLayoutInflater();
		try {
			addIcon = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.icon_addpic_audio);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds SelectionHolder.bitmaps and the title list SelectionHolder.titles, one entry each
	 * per selected path. It stops at the first path without a dot past index 1. selectedTypes
	 * needs an entry for every selected path.
	 */
	public final void reloadAudios() {
		// selectedCount is rebuilt from zero and rises once per accepted path, so it ends equal to
		// bitmaps.size().
		SelectionHolder.selectedCount = 0;
		SelectionHolder.bitmaps.clear();
		SelectionHolder.titles.clear();
		int i = 0;
		while (true) {
			try {
				if (i != SelectionHolder.selectedPaths.size()
						&& i < SelectionHolder.selectedPaths.size()) {
					Bitmap bitmap = null;
					String path = SelectionHolder.selectedPaths.get(i);
					// lastIndexOf("/") is always below the length, so only the dot test filters:
					// "/sd/a.amr" passes, while "a.amr" (dot at 1) fails and ends the reload.
					if (path.lastIndexOf("/") < path.length()
							&& path.lastIndexOf(".") > 1) {
						// The type entry picks the tile image: "audio" uses a fixed icon, null (or
						// "null") a record background, and anything else is a thumbnail file path.
						String thumb = SelectionHolder.selectedTypes.get(i);
						// For "/sd/rec/talk.amr" this yields "talk", the title used when no bucket
						// item matches.
						String name = path.substring(path.lastIndexOf("/") + 1,
								path.lastIndexOf("."));
						if (thumb != null && thumb.equals("audio")) {
							bitmap = BitmapFactory.decodeResource(
									activity.getResources(), R.drawable.audio);
							SelectionHolder.bitmaps.add(bitmap);
							++i;
							++SelectionHolder.selectedCount;
						} else {
							if (thumb == null || thumb.equals("null")) {
								bitmap = BitmapFactory.decodeResource(activity
										.getResources(), R.drawable.record_bg);
								// Later reloads read the "null" marker the same way.
								SelectionHolder.selectedTypes.set(i, "null");
								SelectionHolder.bitmaps.add(bitmap);
								++i;
								++SelectionHolder.selectedCount;
							}

							else {
								// A thumbnail that cannot be read throws IOException, which ends
								// the reload below; a decoded one is also cached under its file
								// name without extension, e.g. "thumb_3" for "/x/thumb_3.jpg".
								bitmap = SelectionHolder.decodeBitmap(thumb);
								SelectionHolder.bitmaps.add(bitmap);
								BitmapFileCache.saveBitmap(bitmap,
										thumb.substring(thumb.lastIndexOf("/") + 1,
												thumb.lastIndexOf(".")));
								++i;
								++SelectionHolder.selectedCount;
							}
						}
						// Scans every bucket's items for an exact path match; the first match
						// supplies the title and stops both loops.
						boolean find = false;
						for (int j = 0; j < AudioBucketActivity.bucketList.size(); ++j) {
							for (int k = 0; k < AudioBucketActivity.bucketList.get(
									j).items.size(); ++k) {
								if (AudioBucketActivity.bucketList.get(j).items.get(k).path
										.equals(path)) {
									SelectionHolder.titles
											.add(AudioBucketActivity.bucketList
													.get(j).items.get(k).name);
									find = true;
									break;
								}
							}
							if (find) {
								break;
							}
						}
						if (!find) {
							SelectionHolder.titles.add(name);
						}
						continue;
					}
				}
				// 路径无效时结束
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
		// One extra for the trailing add tile, so an empty selection still shows one tile.
		return SelectionHolder.bitmaps.size() + 1;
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
			convertView = inflater.inflate(
					R.layout.media_item_published_grida, parent, false);
			holder = new GridItemHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.media_item_grida_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.media_item_grida_title);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// Both views are made visible first because a recycled view may still be GONE from an
		// earlier hidden position.
		holder.image.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.VISIBLE);

		// The position just past the last bitmap is the add tile; its title is INVISIBLE so the
		// tile keeps its layout space.
		if (position == SelectionHolder.bitmaps.size()) {
			try {
				if (addIcon != null) {
					holder.image
							.setImageBitmap(addIcon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.title.setVisibility(View.INVISIBLE);
		} else {
			holder.image
					.setImageBitmap(SelectionHolder.bitmaps.get(position));
			holder.title.setText(SelectionHolder.titles.get(position));
		}
		// 隐藏指定位置的条目
		if (position == AppConfig.hiddenAudioPosition) {
			holder.image.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
		}
		return convertView;
	}
}
