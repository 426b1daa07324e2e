/*
 * Ends the users activity on click, reporting result code 4 to whichever activity started it.
 */
package com.brivatec.users;

import android.view.View;
import android.view.View.OnClickListener;

final class ExitClickListener implements OnClickListener {

	final MeGuideUsersActivity activity;
	
	ExitClickListener(final MeGuideUsersActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.setResult(4);
		activity.finish();
	}
}
