/*
 * Click handler for the home screen's user button: with no logged-in name (null, empty or the text
 * "null") it opens the login screen for a result with request code 770; otherwise it opens the
 * user center.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.view.View;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.users.MeGuideUsersCenterActivity;
import com.brivatec.users.MeGuideUsersLoginActivity;

final class HomeUserClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeUserClickListener(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if ((OfflineDataLoader.loggedInUserName == null) || OfflineDataLoader.loggedInUserName.equals("") || OfflineDataLoader.loggedInUserName.equals("null")) {
			Intent i = new Intent();
			i.setClass(activity, MeGuideUsersLoginActivity.class);
			activity.startActivityForResult(i, 770);
		} else {
			Intent i = new Intent();
			i.setClass(activity, MeGuideUsersCenterActivity.class);
			activity.startActivity(i);
		}
	}
}
