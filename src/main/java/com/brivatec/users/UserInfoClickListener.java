/*
 * Click handler that submits user info by calling the activity's static submitUserInfo with the
 * activity it holds.
 */
package com.brivatec.users;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {

	final MeGuideUserInfoActivity activity;
	
	UserInfoClickListener(MeGuideUserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		MeGuideUserInfoActivity.submitUserInfo(activity);
	}

}
