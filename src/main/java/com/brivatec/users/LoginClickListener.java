/*
 * Login button handler that copies the typed user name and password into the login activity's
 * static fields. It starts the registration check request only when both are non-empty.
 */
package com.brivatec.users;

final class LoginClickListener implements android.view.View.OnClickListener {

	final MeGuideUsersLoginActivity activity;
	
	LoginClickListener(MeGuideUsersLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(android.view.View v) {
		MeGuideUsersLoginActivity.userName = activity.userNameEdit.getText().toString();
		MeGuideUsersLoginActivity.password = activity.passwordEdit.getText().toString();
		// Empty input returns silently with no message, but the static fields have already been
		// overwritten with the empty values.
		if (MeGuideUsersLoginActivity.userName == null || MeGuideUsersLoginActivity.userName.equals("")) {
			return;
		}
		if (MeGuideUsersLoginActivity.password == null || MeGuideUsersLoginActivity.password.equals("")) {
			return;
		}
		MeGuideUsersLoginActivity.requestRegistrationCheck();
	}

}
