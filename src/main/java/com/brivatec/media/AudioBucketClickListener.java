package com.brivatec.media;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class AudioBucketClickListener implements AdapterView.OnItemClickListener {
	
	final AudioBucketActivity activity;
	
	AudioBucketClickListener(AudioBucketActivity act) {
		activity = act;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity, AudioGridActivity.class);
		// arg2 indexes AudioBucketActivity.bucketList, so that list must keep the adapter's order.
		// The cast holds because items is an ArrayList of Serializable AudioItem.
		intent.putExtra("imagelist", (Serializable) AudioBucketActivity.bucketList.get(arg2).items);
		activity.startActivityForResult(intent, 50);
	}
}
