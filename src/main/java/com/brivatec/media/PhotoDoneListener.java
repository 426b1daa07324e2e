/*
 * Closes the photo screen with RESULT_OK without copying anything into the shared ImageUtils
 * lists.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

final class PhotoDoneListener implements View.OnClickListener {

	final PhotoActivity activity;
	

	PhotoDoneListener(PhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
