package com.brivatec.users;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
	final MeGuideUsersActivity activity;
	
	NoOpClickListener(MeGuideUsersActivity activity)
    {
		this.activity = activity;
	}

  /**
   * Takes no action on any path, whatever currentTab holds.
   */
  public final void onClick(View view) 
  {
    if(MeGuideUsersActivity.currentTab == 2)
      return;
  }
}
