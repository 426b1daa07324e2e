/*
 * Checks the mobile verification code when the field loses focus: the typed text goes into the
 * static verifyCode, then requestVerifyCode runs.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMobileCodeFocusListener implements android.view.View.OnFocusChangeListener{
	
	final MeGuideUsersForgetMobileActivity activity;
	ForgetMobileCodeFocusListener(MeGuideUsersForgetMobileActivity activity){
		this.activity=activity;
	}
	
	public final void onFocusChange(View v, boolean hasFocus){
		// When the code field loses focus, whatever was typed is checked, even when it is shorter
		// than four characters.
		if(!hasFocus){
			// It is stored before the call because the request takes no parameter.
			MeGuideUsersForgetMobileActivity.verifyCode=activity.validateWordEdit.getText().toString();
			MeGuideUsersForgetMobileActivity.requestVerifyCode();
		}
		
	}
	
}
