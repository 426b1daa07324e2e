/*
 * Click handler that opens a photo popup anchored at the activity's avatar view, sending the
 * camera or gallery choice to an ImagePickCallback bound to this listener.
 */
package com.brivatec.users;

import android.view.View;

import com.brivatec.media.PhotoSharePopupWindow;

final class AvatarPickListener implements View.OnClickListener {

	final MeGuideUserInfoActivity activity;
	
	AvatarPickListener(MeGuideUserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		new PhotoSharePopupWindow(activity, activity.avatarView, 
				new ImagePickCallback(this));
	}

}
