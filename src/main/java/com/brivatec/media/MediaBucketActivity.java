/*
 * Shows the media buckets from the shared MediaAlbumHelper as a grid. It closes itself with
 * RESULT_OK when a screen it started for request code 49 returns RESULT_OK. onCreate initializes
 * the helper with the application context and this activity before reading buckets. The list and a
 * placeholder bitmap go into static fields, and item clicks go to MediaBucketItemClickListener.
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

public class MediaBucketActivity extends Activity
{
	/**
	 * Public and static, so other classes can read the list loaded by the latest onCreate, even
	 * after this screen closes.
	 */
	public static List<MediaBucket> bucketList = new ArrayList<MediaBucket>();
	public static Bitmap placeholderBitmap;
	GridView gridView;
	MediaAlbumHelper mediaManager;
	MediaBucketAdapter bucketAdapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			// Only request code 49 with RESULT_OK closes this screen, and RESULT_OK is passed on
			// to the activity that started it.
			switch (requestCode)
			{
			case 49:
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
		setContentView(R.layout.activity_media_bucket);
		mediaManager = MediaAlbumHelper.getInstance();
		mediaManager.init(getApplicationContext(), this);

		bucketList = mediaManager.getBuckets();

		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

        TextView cancelButton = (TextView) findViewById(R.id.media_bucket_cancel);
		cancelButton.setOnClickListener(new MediaBucketCancelListener(this));

		gridView = (GridView) findViewById(R.id.media_bucket_gridview);

		bucketAdapter = new MediaBucketAdapter(MediaBucketActivity.this, bucketList);
		gridView.setAdapter(bucketAdapter);

		gridView.setOnItemClickListener(new MediaBucketItemClickListener(this));
	}
}
