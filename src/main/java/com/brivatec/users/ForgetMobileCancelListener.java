package com.brivatec.users;

import android.view.View;

final class ForgetMobileCancelListener implements android.view.View.OnClickListener{
	
	final MeGuideUsersForgetMobileActivity activity;
	ForgetMobileCancelListener(MeGuideUsersForgetMobileActivity activity){
		this.activity=activity;
	}

	public final void onClick(View v) {
		// Result code 2 marks a cancel from the mobile screen; the mail screen returns 3.
		activity.setResult(2);
		activity.finish();
	}
	
}
