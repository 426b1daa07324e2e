/*
 * Shows the users-center avatar: run sets the bitmap it was built with on the activity, reached
 * through loader.handler.
 */
package com.brivatec.users;

import android.graphics.Bitmap;

/**
 * Posted to readyCallback, so the image view is only changed on that handler's thread.
 */
final class UsersCenterAvatarSetter implements Runnable{
	
	/**
	 * Kept only to reach the activity through its handler.
	 */
	final UsersCenterAvatarThread loader;
	private final Bitmap bitmap;
	
	UsersCenterAvatarSetter(UsersCenterAvatarThread loader,Bitmap bitmap){
		this.loader=loader;
		this.bitmap=bitmap;
	}

	public final void run() {
		loader.handler.activity.avatarView.setImageBitmap(bitmap);
	}
	
}
