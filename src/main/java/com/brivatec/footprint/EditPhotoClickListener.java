/*
 * Sends taps on the edit screen's photo grid either to a PhotoSharePopupWindow or to
 * PhotoActivity, which is started for result with request code 34.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivatec.media.ImageUtils;
import com.brivatec.media.PhotoActivity;
import com.brivatec.media.PhotoSharePopupWindow;

final class EditPhotoClickListener implements AdapterView.OnItemClickListener{
	
	final MeGuideFootprintEditActivity editActivity;
	
	
	EditPhotoClickListener(MeGuideFootprintEditActivity editActivity) {
		this.editActivity = editActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the bitmap count, such as 2 with two bitmaps, lies past the last
		// picked photo and opens the popup. Positions 0 and 1 open that photo.
		if (position == ImageUtils.bitmaps.size()) {
			new PhotoSharePopupWindow(editActivity, editActivity.imageGrid, new PhotoPickCallback(this));
		}else {
			Intent intent = new Intent(editActivity, PhotoActivity.class);
			intent.putExtra("ID", position);
			editActivity.startActivityForResult(intent, 34);
		}
	}
	
}
