/*
 * Sends the typed SMS code for checking as soon as the field holds four characters while the
 * account type is 1.
 */
package com.brivatec.users;

import android.text.Editable;
import android.text.TextWatcher;

final class ForgetMobileCodeWatcher implements TextWatcher{
	
	final MeGuideUsersForgetMobileActivity activity;
	ForgetMobileCodeWatcher(MeGuideUsersForgetMobileActivity activity){
		this.activity=activity;
	}

	public final void afterTextChanged(Editable s) {
		String str = s.toString();
		// Account type 1 here, against 2 on the mail screen; only a length of exactly four
		// triggers, and every edit that lands back on four sends again.
		if(MeGuideUsersForgetMobileActivity.accountType==1&&str.length()==4){  //手机短信验证码的位数为4
			MeGuideUsersForgetMobileActivity.verifyCode=str;
			MeGuideUsersForgetMobileActivity.requestVerifyCode();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	
}
