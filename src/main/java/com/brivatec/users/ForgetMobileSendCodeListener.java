package com.brivatec.users;

import android.view.View;

final class ForgetMobileSendCodeListener implements android.view.View.OnClickListener{
	
		final MeGuideUsersForgetMobileActivity activity;
		ForgetMobileSendCodeListener(MeGuideUsersForgetMobileActivity activity){
			this.activity=activity;
		}
		
		public final void onClick(View v) {
			MeGuideUsersForgetMobileActivity.account=activity.nameEdit.getText().toString();
			MeGuideUsersForgetMobileActivity.validateWord=activity.validateWordEdit.getText().toString();
			//验证账号是否有效
			if(MeGuideUsersForgetMobileActivity.account==null|| MeGuideUsersForgetMobileActivity.account.equals("")){
				return;
			}
			// The request runs 100 ms later on the screen's handler, through ForgetMobileRunnable.
			MeGuideUsersForgetMobileActivity.handler.postDelayed(new ForgetMobileRunnable(activity), 100);
	}
}
