package com.brivatec.users;

import android.view.View;

final class ForgetMailSendCodeListener implements android.view.View.OnClickListener{
	
		final MeGuideUsersForgetMailActivity activity;
		ForgetMailSendCodeListener(MeGuideUsersForgetMailActivity activity){
			this.activity=activity;
		}
		
		public final void onClick(View v) {
			MeGuideUsersForgetMailActivity.account=activity.nameEdit.getText().toString();
			MeGuideUsersForgetMailActivity.validateWord=activity.validateWordEdit.getText().toString();
			//验证账号是否有效
			if(MeGuideUsersForgetMailActivity.account==null|| MeGuideUsersForgetMailActivity.account.equals("")){
				return;
			}
			// The request runs 100 ms later on the screen's handler, through
			// ForgetMailRetryRunnable.
			MeGuideUsersForgetMailActivity.handler.postDelayed(new ForgetMailRetryRunnable(activity), 100);
	}
}
