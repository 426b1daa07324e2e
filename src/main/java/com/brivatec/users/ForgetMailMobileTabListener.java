/*
 * Leaves the mail reset screen for the mobile one by finishing with a result code that the
 * starting screen reads.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMailMobileTabListener implements android.view.View.OnClickListener{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailMobileTabListener(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}

	public final void onClick(View v) {
		// Result code 3 marks a switch from the mail screen; the mobile screen returns 2.
		activity.setResult(3);
		activity.finish();
	}
	
}
