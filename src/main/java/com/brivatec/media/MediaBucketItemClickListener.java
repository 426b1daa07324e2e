/*
 * Opens MediaGridActivity for the tapped bucket. It passes that bucket's item list as a
 * Serializable extra named imagelist, with request code 0x0031 so the result returns to
 * MediaBucketActivity.
 */
package com.brivatec.media;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class MediaBucketItemClickListener implements AdapterView.OnItemClickListener {
	
	final MediaBucketActivity activity;
	
	MediaBucketItemClickListener(MediaBucketActivity act) {
		activity = act;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
    	Intent intent = new Intent(activity, MediaGridActivity.class);
		intent.putExtra("imagelist", (Serializable)MediaBucketActivity.bucketList.get(position).items);
		activity.startActivityForResult(intent, 0x0031);
	}

}
