/*
 * Click handler that finishes the owning activity without setting a result first.
 */
package com.brivatec.users;

import android.view.View;

final class CloseActivityListener implements View.OnClickListener {

	final MeGuideUserInfoActivity activity;
	
	CloseActivityListener(MeGuideUserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
