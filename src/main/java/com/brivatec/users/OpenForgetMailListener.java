/*
 * Click handler that launches the ForgetMail activity for a result under request code 773, so its
 * outcome returns to the login activity's onActivityResult with that code.
 */
package com.brivatec.users;

import android.content.Intent;
import android.view.View;

final class OpenForgetMailListener implements View.OnClickListener {

	final MeGuideUsersLoginActivity activity;
	
	OpenForgetMailListener(MeGuideUsersLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MeGuideUsersForgetMailActivity.class);
		activity.startActivityForResult(intent, 773);
	}
	
}
