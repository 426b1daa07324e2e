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
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, AudioGridActivity.class);
		// position indexes AudioBucketActivity.bucketList, which must keep the adapter's order.
		// The cast holds because items is an ArrayList of Serializable AudioItem.
		intent.putExtra("imagelist", (Serializable) AudioBucketActivity.bucketList.get(position).items);
		activity.startActivityForResult(intent, 50);
	}
}
