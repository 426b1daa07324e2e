/*
 * On click, reads the new password and its repeat from the mobile activity and asks for a password
 * reset only when both are non-empty and equal.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMobilePasswordConfirmListener implements android.view.View.OnClickListener{
	
	final MeGuideUsersForgetMobileActivity activity;
	ForgetMobilePasswordConfirmListener(MeGuideUsersForgetMobileActivity activity){
		this.activity=activity;
	}
	
	public final void onClick(View v) {
		
		//获取密码输入信息
		MeGuideUsersForgetMobileActivity.password=activity.passwordEdit.getText().toString();
		// The password is already stored in the shared static before this check, so it is
		// overwritten even when the click returns early.
		if(MeGuideUsersForgetMobileActivity.password==null||MeGuideUsersForgetMobileActivity.password.equals("")){
			return;
		}
		
		String repassword=activity.repasswordEdit.getText().toString();
		if(repassword==null||repassword.equals("")){
			return;
		}else if(!MeGuideUsersForgetMobileActivity.password.equals(repassword)){
			// A mismatch is the only case the user is told about; an empty field returns silently.
			MeGuideUsersForgetMobileActivity.showToast("前后输入密码不一致！");
			return;
		}else{
			MeGuideUsersForgetMobileActivity.requestPasswordReset();
		}
	}
}
