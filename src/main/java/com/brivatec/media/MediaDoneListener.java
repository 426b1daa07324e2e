package com.brivatec.media;

import android.view.View;

final class MediaDoneListener implements View.OnClickListener {

	final MediaActivity activity;

	MediaDoneListener(MediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// -1 is Activity.RESULT_OK; it closes without copying the list back.
		activity.setResult(-1);
		activity.finish();
	}
}
