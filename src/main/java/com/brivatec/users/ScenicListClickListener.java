/*
 * Handles a click on a MeGuideUsersActivity view by starting MeGuideScenicListActivity through an
 * explicit intent, first reading the shared static currentTab to decide whether to act.
 */
package com.brivatec.users;

import android.content.Intent;
import android.view.View;

import com.brivatec.introduce.MeGuideScenicListActivity;

final class ScenicListClickListener implements View.OnClickListener
{
  final MeGuideUsersActivity activity;

  ScenicListClickListener( MeGuideUsersActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    // Ignores the click when currentTab is 3. Otherwise it opens MeGuideScenicListActivity.
    if(MeGuideUsersActivity.currentTab == 3)
      return;
    Intent localIntent = new Intent();
    // The held activity is both the intent's package context and the one that launches it.
    localIntent.setClass(activity, MeGuideScenicListActivity.class);
    activity.startActivity( localIntent);
  }
}
