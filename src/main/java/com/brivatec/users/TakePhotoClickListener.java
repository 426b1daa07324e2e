/*
 * Calls the activity's takePhoto on click, unless the shared static currentTab blocks it.
 */
package com.brivatec.users;

import android.view.View;

final class TakePhotoClickListener implements View.OnClickListener 
{
	final MeGuideUsersActivity activity;
	
	TakePhotoClickListener(MeGuideUsersActivity activity)
	{
		this.activity = activity;
	}
  @Override
  public final void onClick(View paramView)
  {
    // Only a currentTab of 5 blocks taking a photo.
    if(MeGuideUsersActivity.currentTab == 5)
      return;
    activity.takePhoto();
  }
}
