/*
 * Shows a downloaded avatar by setting this bitmap on avatarView, reaching the activity through
 * the thread's handler.
 */
package com.brivatec.users;

import android.graphics.Bitmap;

/**
 * Posted to readyCallback, so setImageBitmap runs on that handler's thread.
 */
final class UserInfoAvatarSetter implements Runnable {
	private final Bitmap bitmap;
	/**
	 * Kept only to reach the activity through its handler.
	 */
	final UserInfoAvatarThread thread;

	UserInfoAvatarSetter(UserInfoAvatarThread thread,
			Bitmap paramBitmap) {
		this.thread = thread;
		this.bitmap = paramBitmap;
	}

	public final void run() {
		this.thread.handler.activity.avatarView.setImageBitmap(this.bitmap);
	}
}
