/*
 * Focus handler: when the watched view loses focus, the user name field's text is saved to the
 * static userName. If that text is non-empty, the register-type request is sent. Gaining focus
 * does nothing.
 */
package com.brivatec.users;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {

	final MeGuideUsersRegisterActivity activity;
	
	RegisterFocusListener(MeGuideUsersRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			MeGuideUsersRegisterActivity.userName = activity.userNameEdit.getText().toString();
			if (MeGuideUsersRegisterActivity.userName != null && !MeGuideUsersRegisterActivity.userName.equals("")) {
				MeGuideUsersRegisterActivity.requestRegisterType();
			}
		}
	}

}
