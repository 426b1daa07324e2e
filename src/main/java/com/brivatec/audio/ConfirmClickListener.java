/*
 * Ends the recording screen with RESULT_OK and leaves the recording file where it is.
 */
package com.brivatec.audio;

import android.app.Activity;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener{
	final RecordActivity activity;
	ConfirmClickListener(RecordActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
