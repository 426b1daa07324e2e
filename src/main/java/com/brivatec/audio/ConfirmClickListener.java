package com.brivatec.audio;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener{
	final RecordActivity activity;
	ConfirmClickListener(RecordActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		// -1 is the value of Activity.RESULT_OK.
		activity.setResult(-1);
		activity.finish();
	}
}
