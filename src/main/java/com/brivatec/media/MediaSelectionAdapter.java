/*
 * Shows the selected media from the shared MediaSelection lists in a grid, followed by an add
 * tile. reloadMedia must run after the selection changes: it rebuilds bitmaps and titles from
 * selectedPaths and selectedThumbnails, adding one of each per handled path. getView reads those
 * two lists by position. AppConfig.hiddenMediaPosition hides whichever cell sits at that index.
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
public final class MediaSelectionAdapter extends BaseAdapter {
	private static String logTag = "NoScrollGridMediaAdapter";
	private LayoutInflater inflater;
	private Activity activity; // Activity
	private int selectedPosition = -1;
	@SuppressWarnings("unused")
	private NoScrollMediaGridView gridView; // GridView

	private Bitmap addIcon;

	public MediaSelectionAdapter(Activity act, NoScrollMediaGridView gridView) {
		super();
		this.gridView = gridView;
		this.activity = act;
		inflater = act.getLayoutInflater();
		// Decoded once here and reused for every add tile. If decoding fails it stays null, and
		// the add tile's image is left unchanged.
		addIcon = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.icon_addpic_media);
	}

	/**
	 * Refills MediaSelection.bitmaps and MediaSelection.titles in step, one entry per
	 * selected path. It stops at the first path lacking a dot past index 1. selectedThumbnails
	 * must be at least as long as selectedPaths.
	 */
	public final void reloadMedia() {
		// Reset first, so a reload that stops early keeps only the entries built before the stop.
		MediaSelection.selectedCount = 0;
		MediaSelection.bitmaps.clear();
		MediaSelection.titles.clear();
		int i = 0;
		while (true) {
			try {
				// True exactly while i < size; once every path is handled, the flow falls through
				// to the return below.
				if (i != MediaSelection.selectedPaths.size()
						&& i < MediaSelection.selectedPaths.size()) {
					Bitmap bitmap = null;
					String path = MediaSelection.selectedPaths.get(i);
					// "/m/v.mp4" passes with its dot at index 4. "a.mp3" has its dot at index 1,
					// so the reload ends there and later paths are left out.
					if (path.lastIndexOf("/") < path.length()
							&& path.lastIndexOf(".") > 1) {
						// "audio" selects a fixed icon, null a record background, and any other
						// value is read as a thumbnail file path.
						String thumb = MediaSelection.selectedThumbnails.get(i);
						// Title fallback: the stem between the last slash and last dot, e.g.
						// "/m/v.mp4" gives "v".
						String name = path.substring(path.lastIndexOf("/") + 1,
								path.lastIndexOf("."));
						if (thumb != null && thumb.equals("audio")) {
							bitmap = BitmapFactory.decodeResource(
									activity.getResources(), R.drawable.audio);
							MediaSelection.bitmaps.add(bitmap);
							++i;
							++MediaSelection.selectedCount;
						} else {
							if (thumb == null || thumb.equals("null")) {
								bitmap = BitmapFactory.decodeResource(activity
										.getResources(), R.drawable.record_bg);
								// The null entry is replaced by the string "null" in the shared
								// list, which later reloads read the same way.
								MediaSelection.selectedThumbnails.set(i, "null");
								MediaSelection.bitmaps.add(bitmap);
								++i;
								++MediaSelection.selectedCount;
							} else {
								// Cached by thumbnail stem, e.g. "/c/t.jpg" gives "t", and a file
								// name without a dot is taken whole. A thumbnail that cannot be
								// read decodes to null: its tile stays blank and nothing is cached.
								bitmap = MediaSelection.decodeFile(thumb);
								MediaSelection.bitmaps.add(bitmap);
								if (bitmap != null) {
									BitmapFileCache
											.saveBitmap(
													bitmap,
													thumb.substring(
															thumb.lastIndexOf("/") + 1)
															.replaceFirst("\\.[^.]*$", ""));
								}
								++i;
								++MediaSelection.selectedCount;
							}
						}
						// The name of the first bucket item whose path matches wins over the stem.
						boolean find = false;
						// Scans every item of every bucket for each path, so the cost grows with
						// the library size. An empty bucketList leaves the stem as the title.
						for (int j = 0; j < MediaBucketActivity.bucketList.size(); ++j) {
							for (int k = 0; k < MediaBucketActivity.bucketList
									.get(j).items.size(); ++k) {
								if (MediaBucketActivity.bucketList.get(j).items.get(k).path
										.equals(path)) {
									MediaSelection.titles
											.add(MediaBucketActivity.bucketList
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
							MediaSelection.titles.add(name);
						}
						// Back to the loop test, with i already advanced in the branch above.
						continue;
					}
				}
				// 路径无效时结束
				return;
			} catch (IOException e) {
				// 文件无法读取时结束
				e.printStackTrace();
				// An IOException from reading or caching ends the reload without undoing the
				// entries already added.
				return;
			}
		}
	}

	@Override
	public int getCount() {
		// The extra cell is the add tile.
		return MediaSelection.bitmaps.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId always returns 0; callers index the MediaSelection lists
		// directly.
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
		// Recycled rows may carry GONE from a previous bind.
		holder.image.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.VISIBLE);

		// 最后一张按钮
		if (position == MediaSelection.bitmaps.size()) {
			// The add tile's index equals the bitmap count, so three selections put it at position
			// 3.
			try {
				if (addIcon != null) {
					holder.image.setImageBitmap(addIcon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// INVISIBLE keeps the title's space, so the add tile lines up with its neighbours.
			holder.title.setVisibility(View.INVISIBLE);
		} else {
			// Reads bitmaps and titles at the same position, so both lists must be in step.
			holder.image.setImageBitmap(MediaSelection.bitmaps.get(position));
			holder.title.setText(MediaSelection.titles.get(position));
		}
		// 隐藏指定位置的条目
		if (position == AppConfig.hiddenMediaPosition) {
			// With the default limit of 4 and four selections, the add tile at position 4 matches
			// and is hidden, so a full grid shows no add tile.
			holder.image.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
		}
		return convertView;
	}
}
