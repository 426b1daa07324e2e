/*
 * Handles a click on a MeGuideUsersActivity view by starting HomeActivity through an explicit
 * intent, first checking the shared static currentTab to decide whether to act.
 */
package com.brivatec.users;

import android.content.Intent;
import android.view.View;

import com.brivatec.meguide.HomeActivity;

final class HomeClickListener implements View.OnClickListener 
{
	/**
	 * The held activity serves both as the intent's context and as the caller of startActivity.
	 */
	final MeGuideUsersActivity activity;

	HomeClickListener(MeGuideUsersActivity activity)
	{
		this.activity = activity;
	}

  public final void onClick(View paramView)
  {
    // A currentTab of 1 suppresses the click. Any other value opens HomeActivity.
    if (MeGuideUsersActivity.currentTab == 1)
      return;
    Intent localIntent = new Intent();
    localIntent.setClass(activity, HomeActivity.class);
    activity.startActivity( localIntent);
  }
}
