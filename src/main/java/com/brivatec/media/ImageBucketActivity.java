/*
 * Shows the image buckets from the shared ImageManager as a grid. It closes with RESULT_OK when a
 * screen it started for request code 48 returns RESULT_OK. onCreate initializes the manager with
 * the application context before reading buckets. The list and a placeholder bitmap go into static
 * fields, and the adapter and listeners receive this activity.
 */
package com.brivatec.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketActivity extends Activity
{
	/**
	 * Public and static, so other classes can read the list loaded by the latest onCreate, even
	 * after this screen closes.
	 */
	public static List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	public static Bitmap placeholderBitmap;
	GridView gridView;
	ImageManager imageManager;
	ImageBucketAdapter bucketAdapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 48 with RESULT_OK closes this screen, and RESULT_OK is passed on to
		// the activity that started it.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 48:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);

		imageManager = ImageManager.getInstance();
		imageManager.init(getApplicationContext());
		bucketList = imageManager.getBuckets();

		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

        TextView cancelButton = (TextView) findViewById(R.id.image_bucket_cancel);
		cancelButton.setOnClickListener(new CloseResultClickListener(this));

		gridView = (GridView) findViewById(R.id.image_bucket_gridview);
		bucketAdapter = new ImageBucketAdapter(ImageBucketActivity.this, bucketList);
		gridView.setAdapter(bucketAdapter);

		gridView.setOnItemClickListener(new ImageBucketItemClickListener(this));
	}
}
