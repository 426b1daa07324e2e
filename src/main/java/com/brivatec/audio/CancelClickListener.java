/*
 * Ends the recording screen with result code 0xFFFF, the same code that the back key returns,
 * instead of RESULT_OK.
 */
package com.brivatec.audio;

import android.view.View;

final class CancelClickListener implements View.OnClickListener{
	final RecordActivity activity;
	CancelClickListener(RecordActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.setResult(0xFFFF);
		activity.finish();
	}
}
