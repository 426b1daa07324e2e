/*
 * Shows the ImageItem list from the "imagelist" intent extra as a selectable grid. The shared
 * ImageManager is initialized first. ImageGridAdapter then gets the list and a Handler from
 * ImageGridHandler, and separate listeners take count changes, item clicks, cancel and confirm.
 */
package com.brivatec.media;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.List;

public class ImageGridActivity extends Activity
{
	GridView gridView;
	ImageGridAdapter gridAdapter;
	ImageManager imageManager;

	List<ImageItem> imageList;

	Handler handler = new ImageGridHandler(this);

	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		imageManager = ImageManager.getInstance();
		imageManager.init(getApplicationContext());

		// Unchecked cast, so the extra must hold a serialized List of ImageItem. When the extra is
		// absent, null reaches the adapter.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");

		gridView = (GridView) findViewById(R.id.activity_image_grid_gridview);
		// The transparent selector hides the default pressed highlight on grid cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridAdapter = new ImageGridAdapter(ImageGridActivity.this, imageList, handler);
		gridView.setAdapter(gridAdapter);
		gridAdapter.setSelectionListener(new ImageGridCountListener(this));
		gridView.setOnItemClickListener(new ImageGridChangeListener(this));

		TextView cancelButton = (TextView) findViewById(R.id.activity_image_grid_cancel);
		cancelButton.setOnClickListener(new ImageGridCancelListener(this));

		confirmButton = (Button) findViewById(R.id.activity_image_grid_bt);
		confirmButton.setOnClickListener(new ImageGridConfirmListener(this));
	}
}
