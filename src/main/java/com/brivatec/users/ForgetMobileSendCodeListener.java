/*
 * On click, copies the account and code fields into the mobile activity's statics and, if an
 * account was entered, posts step two to requestTask.
 */
package com.brivatec.users;

import android.view.View;

final class ForgetMobileSendCodeListener implements android.view.View.OnClickListener{
	
		final MeGuideUsersForgetMobileActivity activity;
		ForgetMobileSendCodeListener(MeGuideUsersForgetMobileActivity activity){
			this.activity=activity;
		}
		
		public final void onClick(View v) {
			MeGuideUsersForgetMobileActivity.userName=activity.nameEdit.getText().toString();
			// The code is copied even when it is empty; only the account decides whether the flow
			// goes on.
			MeGuideUsersForgetMobileActivity.verifyCode=activity.validateWordEdit.getText().toString();
			//验证账号是否有效
			if(MeGuideUsersForgetMobileActivity.userName==null|| MeGuideUsersForgetMobileActivity.userName.equals("")){
				return;
			}
			// Step two is shown 100 ms later on the main thread, through ForgetMobileRunnable.
			MeGuideUsersForgetMobileActivity.requestTask.postDelayed(new ForgetMobileRunnable(activity), 100);
	}
}
