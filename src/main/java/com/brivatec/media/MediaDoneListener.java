/*
 * Closes the viewer with RESULT_OK and leaves MediaSelection as it is, unlike the save listener,
 * which copies the edited lists back.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

final class MediaDoneListener implements View.OnClickListener {

	final MediaActivity activity;

	MediaDoneListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Closes without copying the list back.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
