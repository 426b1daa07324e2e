/*
 * Sends the typed verification code for checking as soon as the field holds six characters while
 * the account type is 2.
 */
package com.brivatec.users;

import android.text.Editable;
import android.text.TextWatcher;

final class ForgetMailCodeWatcher implements TextWatcher{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailCodeWatcher(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}

	public final void afterTextChanged(Editable s) {
		String str = s.toString();
		// Only a length of exactly six triggers the request, so 5 or 7 characters do nothing, and
		// every edit that lands back on six sends it again.
		if(MeGuideUsersForgetMailActivity.accountType==2&&str.length()==6){
			MeGuideUsersForgetMailActivity.verifyCode=str;
			MeGuideUsersForgetMailActivity.requestVerifyCode();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	
}
