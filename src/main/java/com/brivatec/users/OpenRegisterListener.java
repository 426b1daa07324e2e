/*
 * Click handler that launches the Register activity for a result under request code 768, so its
 * outcome returns to the login activity's onActivityResult with that code.
 */
package com.brivatec.users;

import android.content.Intent;
import android.view.View;

final class OpenRegisterListener implements View.OnClickListener {

	final MeGuideUsersLoginActivity activity;
	
	OpenRegisterListener(MeGuideUsersLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MeGuideUsersRegisterActivity.class);
		activity.startActivityForResult(intent, 768);
	}
}
