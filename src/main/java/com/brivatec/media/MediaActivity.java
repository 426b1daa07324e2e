/*
 * Full-screen pager over the photos copied from MediaSelection when the screen opens, with one
 * ImageView filling the pager for each bitmap. onCreate copies the shared bitmaps, paths,
 * thumbnails and count into this instance's lists. It attaches done, delete and save listeners
 * that receive the activity and builds one page view for each bitmap. It then starts on the page
 * given by the "ID" extra, or on page 0 when the extra is absent.
 */
package com.brivatec.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends Activity
{
	/**
	 * Copied once from MediaSelection.selectedCount in onCreate.
	 */
	public int selectedCount;

	ViewPager viewPager;
	MediaPagerAdapter pagerAdapter;
	RelativeLayout photoLayout;
	int savedPosition;

	/**
	 * Created only inside the page loop, so it stays null when MediaSelection.bitmaps is empty,
	 * and MediaPagerAdapter then receives null.
	 */
	ArrayList<View> pageViews = null;

	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> filePaths = new ArrayList<String>();
	public List<String> thumbnails = new ArrayList<String>();
	public List<String> selectedPaths = new ArrayList<String>();

	private ViewPager.OnPageChangeListener pageChangeListener = new MediaPageChangeListener(this);

	@SuppressLint("ResourceAsColor")
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media);

		photoLayout = (RelativeLayout) findViewById(R.id.activity_media_photo_relativeLayout);
		photoLayout.setBackgroundColor(getResources().getColor(R.color.scenic_gray_bg_color9));

		// load bitmaps of selected photos
		bitmaps.clear();

		// Copies the list itself, so removing items here leaves MediaSelection.bitmaps unchanged,
		// but the Bitmap objects are still shared.
		for (int i = 0; i < MediaSelection.bitmaps.size(); i++)
		{
			bitmaps.add(MediaSelection.bitmaps.get(i));
		}

		filePaths.clear();
		thumbnails.clear();

		// selectedThumbnails is read with the same index, so it must have at least as many entries
		// as selectedPaths, or get throws IndexOutOfBoundsException.
		for (int i = 0; i < MediaSelection.selectedPaths.size(); i++)
		{
			filePaths.add(MediaSelection.selectedPaths.get(i));
			thumbnails.add(MediaSelection.selectedThumbnails.get(i));
		}

		selectedCount = MediaSelection.selectedCount;

		Button cancelButton = (Button) findViewById(R.id.activity_media_photo_bt_exit);
		cancelButton.setOnClickListener(new MediaDoneListener(this));

		Button deleteButton = (Button) findViewById(R.id.activity_media_photo_bt_del);
		deleteButton.setOnClickListener(new MediaDeleteListener(this));

		Button okButton = (Button) findViewById(R.id.activity_media_photo_bt_enter);
		okButton.setOnClickListener(new MediaSaveListener(this));

		viewPager = (ViewPager) findViewById(R.id.activity_media_viewpager);
		viewPager.addOnPageChangeListener(pageChangeListener);

		for (int i = 0; i < bitmaps.size(); i++)
		{
			Bitmap photo = bitmaps.get(i);

			if (pageViews == null)
			{
				pageViews = new ArrayList<View>();
			}

			// Each page gets its own ImageView with the same gray background as the layout, so
			// letterboxed areas of a photo match the screen.
			ImageView imageView = new ImageView(MediaActivity.this);
			imageView.setBackgroundColor(getResources().getColor(R.color.scenic_gray_bg_color9));
			imageView.setImageBitmap(photo);

			android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			imageView.setLayoutParams(params);
			pageViews.add(imageView);
		}

		pagerAdapter = new MediaPagerAdapter(MediaActivity.this, pageViews);

		viewPager.setAdapter(pagerAdapter);

		// A missing "ID" falls back to page 0, and ViewPager clamps an index past either end to
		// the first or last page.
		int id = getIntent().getIntExtra("ID", 0);

		viewPager.setCurrentItem(id);
	}
}
