/*
 * Click handler that calls start on the activity's resetHelper and then requests a new session
 * token through the activity's static method.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMobileResendListener implements View.OnClickListener {

	final MeGuideUsersForgetMobileActivity activity;
	
	ForgetMobileResendListener(MeGuideUsersForgetMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.resetHelper.start();
		MeGuideUsersForgetMobileActivity.requestSessionToken();
	}

}
