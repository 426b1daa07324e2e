/*
 * Shows the AudioItem list passed in the intent extra "imagelist" as a grid of selectable items.
 * The shared AudioAlbumHelper is initialized first. AudioItemGridAdapter then gets the list and a
 * Handler built by AudioGridHandler, and separate listeners take selection changes, item clicks,
 * cancel and confirm.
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

public class AudioGridActivity extends Activity
{
	GridView gridView;
	AudioItemGridAdapter gridAdapter;
	AudioAlbumHelper mediaManager;

	List<AudioItem> imageList;

	Handler handler = new AudioGridHandler(this);

	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_grid);
		mediaManager = AudioAlbumHelper.getInstance();
		mediaManager.init(getApplicationContext(), this);

		// Unchecked cast, so the extra must hold a serialized List of AudioItem. A missing extra
		// gives null, which goes to the adapter as is.
		imageList = (List<AudioItem>) getIntent().getSerializableExtra("imagelist");

		gridView = (GridView) findViewById(R.id.activity_media_grid_gridview);
		// A transparent selector removes the default highlight drawn on a pressed grid cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridAdapter = new AudioItemGridAdapter(AudioGridActivity.this, imageList, handler);
		gridView.setAdapter(gridAdapter);
		gridAdapter.setSelectionListener(new AudioGridSelectionListener(this));
		gridView.setOnItemClickListener(new AudioGridItemClickListener(this));

		TextView cancelButton = (TextView) findViewById(R.id.activity_media_grid_cancel);
		cancelButton.setOnClickListener(new AudioGridCancelListener(this));

		confirmButton = (Button) findViewById(R.id.activity_media_grid_bt);
		confirmButton.setOnClickListener(new AudioGridDoneListener(this));
	}
}
