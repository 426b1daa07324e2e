package com.brivatec.users;

import android.graphics.Bitmap;

/**
 * Posted to readyCallback, so the image view is only changed on that handler's thread.
 */
final class AvatarBitmapSetter implements Runnable{
	
	final AvatarLoaderThread loader;
	private final Bitmap bitmap;
	
	AvatarBitmapSetter(AvatarLoaderThread loader,Bitmap bitmap){
		this.loader=loader;
		this.bitmap=bitmap;
	}

	public final void run() {
		loader.handler.activity.avatarView.setImageBitmap(bitmap);
	}
	
}
