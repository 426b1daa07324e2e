/*
 * When the code field loses focus, the typed text is stored in the activity's static verifyCode
 * and sent for checking by requestVerifyCode.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMailCodeFocusListener implements android.view.View.OnFocusChangeListener{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailCodeFocusListener(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}
	
	public final void onFocusChange(View v, boolean hasFocus){
		// When the code field loses focus, whatever was typed is checked, whatever its length.
		if(!hasFocus){
			// verifyCode is set first because requestVerifyCode takes no argument.
			MeGuideUsersForgetMailActivity.verifyCode=activity.validateWordEdit.getText().toString();
			MeGuideUsersForgetMailActivity.requestVerifyCode();
		}
		
	}
	
}
