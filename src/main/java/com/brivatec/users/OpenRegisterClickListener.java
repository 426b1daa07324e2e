/*
 * Opens the registration screen from the users center under request code 768; its result returns
 * to the users-center activity.
 */
package com.brivatec.users;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenRegisterClickListener implements OnClickListener {

	final MeGuideUsersCenterActivity activity;
	
	OpenRegisterClickListener(final MeGuideUsersCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MeGuideUsersRegisterActivity.class);
		activity.startActivityForResult(intent, 768);
	}
}
