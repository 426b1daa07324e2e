/*
 * Handles taps on the footprint edit screen's audio grid. A tap either opens AudioPopupWindow with
 * a RecordCallback to add a clip, or starts AudioActivity for an existing one.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivatec.media.AudioActivity;
import com.brivatec.media.AudioPopupWindow;
import com.brivatec.media.SelectionHolder;

final class EditAudioClickListener implements AdapterView.OnItemClickListener{
    final MeGuideFootprintEditActivity activity;

	EditAudioClickListener(MeGuideFootprintEditActivity parent) {
		this.activity = parent;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The slot just past the last selected audio item is the add entry; any lower position
		// opens that item for playback.
		if(position == SelectionHolder.bitmaps.size()){
			//点击增加一条音频
			new AudioPopupWindow(activity, activity.audioGrid, new RecordCallback(this));
		}else{
			//进入播放界面
			final Intent intent = new Intent(activity, AudioActivity.class);
			// The grid position is passed as the item index, so grid order must match
			// SelectionHolder's list order; position 2 opens the third item.
			intent.putExtra("ID", position);
			// The playback screen's result returns to the activity under request code 38.
			activity.startActivityForResult(intent, 38);
		}
		
	}
}
