/*
 * On click, reads the new password and its repeat from the activity and asks for a password reset
 * only when both are non-empty and equal.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMailPasswordConfirmListener implements android.view.View.OnClickListener{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailPasswordConfirmListener(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}
	
	public final void onClick(View v) {
		
		//获取密码输入信息
		MeGuideUsersForgetMailActivity.password=activity.passwordEdit.getText().toString();
		// The password is already stored in the shared static before this check, so it is
		// overwritten even when the click returns early.
		if(MeGuideUsersForgetMailActivity.password==null||MeGuideUsersForgetMailActivity.password.equals("")){
			return;
		}
		
		String repassword=activity.repasswordEdit.getText().toString();
		if(repassword==null||repassword.equals("")){
			return;
		}else if(!MeGuideUsersForgetMailActivity.password.equals(repassword)){
			// A mismatch is the only case the user is told about; an empty field returns silently.
			MeGuideUsersForgetMailActivity.showToast("前后输入密码不一致！");
			return;
		}else{
			MeGuideUsersForgetMailActivity.requestPasswordReset();
		}
	}
}
