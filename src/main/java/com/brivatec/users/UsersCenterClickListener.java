/*
 * Handles a click on a MeGuideUsersActivity view by starting MeGuideUsersCenterActivity through an
 * explicit intent, first checking the shared static currentTab to decide whether to act.
 */
package com.brivatec.users;

import android.content.Intent;
import android.view.View;

final class UsersCenterClickListener implements View.OnClickListener
{
	final MeGuideUsersActivity activity;

	UsersCenterClickListener(MeGuideUsersActivity activity)
	{
		this.activity = activity;
	}

  public final void onClick(View paramView)
  {
	// When currentTab is 4 the click is ignored. Otherwise MeGuideUsersCenterActivity opens.
	if(MeGuideUsersActivity.currentTab == 4)
	  return;
    Intent localIntent = new Intent();
    // The held activity is both the intent's context and its launcher.
    localIntent.setClass( activity, MeGuideUsersCenterActivity.class);
    activity.startActivity( localIntent);
  }
}
