/*
 * Sets the activity's shared ready flag when a watched view loses focus; gaining focus leaves it
 * as it is, so this code only ever sets it to true.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMailFocusListener implements android.view.View.OnFocusChangeListener{

	final MeGuideUsersForgetMailActivity activity;
	ForgetMailFocusListener(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			MeGuideUsersForgetMailActivity.ready=true;
		}
	}
}
