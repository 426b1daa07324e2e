/*
 * Touch handler that builds, prepares and shows a new birthday dialog when the birthday edit field
 * gets a finger-down event.
 */
package com.brivatec.users;

import android.view.MotionEvent;
import android.view.View;

import com.brivatec.meguide.R;

public final class BirthdayTouchListener implements View.OnTouchListener {
	
	final MeGuideUserInfoActivity activity;
	
	public BirthdayTouchListener(MeGuideUserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.userinfo_list_birthday_date_time_edittext:
				BirthdayDialogBuilder builder = new BirthdayDialogBuilder(activity, activity);
				builder.prepareView();
				builder.create().show();
				break;

			}
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it. Other
		// views and other actions do nothing here.
		return false;
	}

}
