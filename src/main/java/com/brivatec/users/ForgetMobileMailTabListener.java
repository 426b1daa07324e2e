/*
 * Leaves the mobile reset screen for the mail one by finishing with a result code that the
 * starting screen reads.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMobileMailTabListener implements android.view.View.OnClickListener{
	
	final MeGuideUsersForgetMobileActivity activity;
	ForgetMobileMailTabListener(MeGuideUsersForgetMobileActivity activity){
		this.activity=activity;
	}

	public final void onClick(View v) {
		// Result code 2 marks a switch from the mobile screen; the mail screen returns 3.
		activity.setResult(2);
		activity.finish();
	}
	
}
