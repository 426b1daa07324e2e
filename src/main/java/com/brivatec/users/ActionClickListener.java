package com.brivatec.users;

import android.view.View;

final class ActionClickListener implements View.OnClickListener 
{
	final MeGuideUsersActivity activity;
	
	ActionClickListener(MeGuideUsersActivity activity)
	{
		this.activity = activity;
	}
  @Override
  public final void onClick(View paramView)
  {
    // Only a maxRetries of 5 blocks taking a photo.
    if(MeGuideUsersActivity.maxRetries == 5)
      return;
    activity.takePhoto();
  }
}
