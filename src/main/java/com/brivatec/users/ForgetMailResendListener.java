/*
 * Sends the mail code again: resetHelper is started, and then the static requestSessionToken
 * starts a new request.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMailResendListener implements android.view.View.OnClickListener{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailResendListener(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}
	
	public final void onClick(View v) {
		
		// resetHelper is started before the code is sent again.
		activity.resetHelper.start();
		MeGuideUsersForgetMailActivity.requestSessionToken();
		
	}
	
}
