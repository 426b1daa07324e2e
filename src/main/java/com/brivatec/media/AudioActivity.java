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

/**
 * Full-screen pager over the photos copied from SelectionHolder when the screen opens. Each page is
 * one ImageView that fills the pager.
 */
public class AudioActivity extends Activity
{
	public int selectedCount;

	ViewPager viewPager;
	AudioPagerAdapter pagerAdapter;
	RelativeLayout photoLayout;
	int savedPosition;

	ArrayList<View> pageViews = null;

	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> filePaths = new ArrayList<String>();
	public List<String> types = new ArrayList<String>();
	public List<String> selectedPaths = new ArrayList<String>();

	private ViewPager.OnPageChangeListener pageChangeListener = new AudioPageChangeListener(this);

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

		// Copies the list itself, so removing items here leaves SelectionHolder.bitmaps unchanged.
		// The Bitmap objects are still shared.
		for (int i = 0; i < SelectionHolder.bitmaps.size(); i++)
		{
			bitmaps.add(SelectionHolder.bitmaps.get(i));
		}

		filePaths.clear();
		types.clear();

		// selectedTypes is read with the same index, so it must have at least as many entries as
		// selectedPaths, or get throws IndexOutOfBoundsException.
		for (int i = 0; i < SelectionHolder.selectedPaths.size(); i++)
		{
			filePaths.add(SelectionHolder.selectedPaths.get(i));
			types.add(SelectionHolder.selectedTypes.get(i));
		}

		selectedCount = SelectionHolder.selectedCount;

		Button cancelButton = (Button) findViewById(R.id.activity_media_photo_bt_exit);
		cancelButton.setOnClickListener(new AudioCancelListener(this));

		Button deleteButton = (Button) findViewById(R.id.activity_media_photo_bt_del);
		deleteButton.setOnClickListener(new AudioDeleteListener(this));

		Button okButton = (Button) findViewById(R.id.activity_media_photo_bt_enter);
		okButton.setOnClickListener(new AudioConfirmListener(this));

		viewPager = (ViewPager) findViewById(R.id.activity_media_viewpager);
		viewPager.addOnPageChangeListener(pageChangeListener);

		for (int i = 0; i < bitmaps.size(); i++)
		{
			Bitmap photo = bitmaps.get(i);

			// Created lazily, so with no bitmaps pageViews stays null and the adapter receives
			// null.
			if (pageViews == null)
			{
				pageViews = new ArrayList<View>();
			}

			ImageView imageView = new ImageView(AudioActivity.this);
			imageView.setBackgroundColor(getResources().getColor(R.color.scenic_gray_bg_color9));
			imageView.setImageBitmap(photo);

			android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			imageView.setLayoutParams(params);
			pageViews.add(imageView);
		}

		pagerAdapter = new AudioPagerAdapter(AudioActivity.this, pageViews);

		viewPager.setAdapter(pagerAdapter);

		// The page shown first comes from the "ID" extra and is 0 when the extra is absent.
		int id = getIntent().getIntExtra("ID", 0);

		viewPager.setCurrentItem(id);
	}
}
