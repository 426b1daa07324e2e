package com.brivatec.users;

import android.graphics.Bitmap;

/**
 * Runs on readyCallback's thread, so the ImageView is touched there and not on the loader thread.
 */
final class AvatarBitmapSetter2 implements Runnable {
	private final Bitmap bitmap;
	final AvatarLoadThread loader;

	AvatarBitmapSetter2(AvatarLoadThread paramAvatarLoadThread,
			Bitmap paramBitmap) {
		this.loader = paramAvatarLoadThread;
		this.bitmap = paramBitmap;
	}

	public final void run() {
		this.loader.handler.activity.avatarView.setImageBitmap(this.bitmap);
	}
}
