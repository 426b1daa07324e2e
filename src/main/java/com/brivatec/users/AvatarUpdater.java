package com.brivatec.users;

import android.graphics.Bitmap;

/**
 * Posted to readyCallback, so setImageBitmap runs on that handler's thread.
 */
final class AvatarUpdater implements Runnable {
	private final Bitmap bitmap;
	final AvatarDownloadThread thread;

	AvatarUpdater(AvatarDownloadThread paramAvatarDownloadThread,
			Bitmap paramBitmap) {
		this.thread = paramAvatarDownloadThread;
		this.bitmap = paramBitmap;
	}

	public final void run() {
		this.thread.handler.activity.avatarView.setImageBitmap(this.bitmap);
	}
}
