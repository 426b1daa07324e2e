/*
 * Register button handler that stores the typed name and password in the register activity's
 * static fields. It sends the register request only when all three fields are filled and the two
 * passwords match.
 */
package com.brivatec.users;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {

	final MeGuideUsersRegisterActivity activity;
	
	RegisterClickListener(MeGuideUsersRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		MeGuideUsersRegisterActivity.userName = activity.userNameEdit.getText().toString();
		MeGuideUsersRegisterActivity.password = activity.passwordEdit.getText().toString();
		if (MeGuideUsersRegisterActivity.userName == null || MeGuideUsersRegisterActivity.userName.equals("")) {
			return;
		}
		if (MeGuideUsersRegisterActivity.password == null || MeGuideUsersRegisterActivity.password.equals("")) {
			return;
		}
		// Empty fields return with no message; only a password mismatch shows a toast. For
		// example, "abc" against "abd" stops at the check below.
		String repassword = activity.repasswordEdit.getText().toString();
		if (repassword == null || repassword.equals("")) {
			return;
		}
		if (!MeGuideUsersRegisterActivity.password.equals(repassword)) {
			MeGuideUsersRegisterActivity.showToast("前后输入密码不一致！");
			return;
		}
		MeGuideUsersRegisterActivity.requestRegister();
	}

}
