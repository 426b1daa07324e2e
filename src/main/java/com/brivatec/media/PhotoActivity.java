/*
 * Pages full-screen through the bitmaps held in ImageUtils. onCreate copies the bitmaps, paths and
 * selectedCount from those static fields into this instance and builds one ImageView per bitmap.
 * It hands those views to PhotoPagerAdapter and opens at the page given by the "ID" extra, 0 when
 * absent. The three button listeners and PhotoPageChangeListener each receive this activity.
 */
package com.brivatec.media;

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

public class PhotoActivity extends Activity {
	ViewPager viewPager;
	PhotoPagerAdapter pagerAdapter; // 负责进行切换window
	/**
	 * Created only inside the page loop, so it stays null when ImageUtils.bitmaps is empty, and
	 * the adapter then gets null.
	 */
	ArrayList<View> pageViews = null;
	private ViewPager.OnPageChangeListener pageChangeListener; // 负责监听停留的window
	int pageIndex;
	public int selectedCount;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> paths = new ArrayList<String>();
	public List<String> names = new ArrayList<String>();
	RelativeLayout rootLayout;

	public PhotoActivity() {
		// The listener is built in the constructor and holds the activity before onCreate has run.
		this.pageChangeListener = new PhotoPageChangeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_photo_photo_relativeLayout);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.scenic_gray_bg_color9));
		bitmaps.clear();
		// Copying element by element gives this activity its own lists, so removals here leave
		// ImageUtils' lists unchanged, though the bitmaps themselves are shared.
		for (int i = 0; i < ImageUtils.bitmaps.size(); i++) {
			bitmaps.add(ImageUtils.bitmaps.get(i));
		}
		paths.clear();
		for (int i = 0; i < ImageUtils.paths.size(); i++) {
			paths.add(ImageUtils.paths.get(i));
		}
		selectedCount = ImageUtils.selectedCount;
		Button btExit = (Button) findViewById(R.id.activity_photo_photo_bt_exit);
		btExit.setOnClickListener(new PhotoDoneListener(this));
		Button btDel = (Button) findViewById(R.id.activity_photo_photo_bt_del);
		btDel.setOnClickListener(new PhotoDeleteListener(this));
		Button btEnter = (Button) findViewById(R.id.activity_photo_photo_bt_enter);
		btEnter.setOnClickListener(new PhotoConfirmListener(this));
		viewPager = (ViewPager) findViewById(R.id.activity_photo_viewpager);
		viewPager.addOnPageChangeListener(pageChangeListener);
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bm = bitmaps.get(i);
			if (pageViews == null) {
				pageViews = new ArrayList<View>();
			}
			ImageView iv = new ImageView(this);
			// The same gray as the root layout, so images that do not fill the page blend into the
			// background.
			iv.setBackgroundColor(getResources().getColor(R.color.scenic_gray_bg_color9));
			iv.setImageBitmap(bm);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			pageViews.add(iv);
		}
		pagerAdapter = new PhotoPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		int index = getIntent().getIntExtra("ID", 0);
		viewPager.setCurrentItem(index);
	}

}
