/*
 * Sends taps on the edit screen's media grid either to a picker popup or to MediaActivity, which
 * is started for result with request code 36.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivatec.media.MediaActivity;
import com.brivatec.media.MediaPickerPopup;
import com.brivatec.media.MediaSelection;

final class EditMediaClickListener implements AdapterView.OnItemClickListener{
	
	final MeGuideFootprintEditActivity editActivity;
	
	
	EditMediaClickListener(MeGuideFootprintEditActivity editActivity) {
		this.editActivity = editActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the bitmap count, such as 3 with three bitmaps, lies past the last
		// picked item and opens the picker. Positions 0 to 2 open that item.
		if (position == MediaSelection.bitmaps.size()) {
			new MediaPickerPopup(editActivity, editActivity.mediaGrid, new MediaPickerCallback(this));
		}else {
			Intent intent = new Intent(editActivity, MediaActivity.class);
			intent.putExtra("ID", position);
			editActivity.startActivityForResult(intent, 36);
		}
	}
	
}
