/*
 * On click, copies the account and code fields into the activity's statics and, if an account was
 * entered, posts step two to requestTask.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMailSendCodeListener implements android.view.View.OnClickListener{
	
		final MeGuideUsersForgetMailActivity activity;
		ForgetMailSendCodeListener(MeGuideUsersForgetMailActivity activity){
			this.activity=activity;
		}
		
		public final void onClick(View v) {
			MeGuideUsersForgetMailActivity.userName=activity.nameEdit.getText().toString();
			// The code is copied even when it is empty; only the account decides whether the flow
			// goes on.
			MeGuideUsersForgetMailActivity.verifyCode=activity.validateWordEdit.getText().toString();
			//验证账号是否有效
			if(MeGuideUsersForgetMailActivity.userName==null|| MeGuideUsersForgetMailActivity.userName.equals("")){
				return;
			}
			// Step two is shown 100 ms later on the main thread, through
			// ForgetMailStepTwoRunnable.
			MeGuideUsersForgetMailActivity.requestTask.postDelayed(new ForgetMailStepTwoRunnable(activity), 100);
	}
}
