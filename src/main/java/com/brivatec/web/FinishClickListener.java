/*
 * Click handler for the title bar's return button; it finishes the owning activity.
 */
package com.brivatec.web;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final MeGuideWebViewActivity activity;

	FinishClickListener(MeGuideWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
