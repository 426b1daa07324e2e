package com.brivatec.users;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches activity.originalAddress on a worker thread after the profile loads. The bitmap is
 * handed to readyCallback, whose thread sets the view.
 */
final class AvatarLoadThread extends Thread {
	final UserInfoHandler handler;

	AvatarLoadThread(UserInfoHandler paramUserInfoHandler) {
		super();
		this.handler = paramUserInfoHandler;
	}

	public final void run() {
		super.run();
		// An empty, null or literal "null" address means there is no avatar, and nothing is
		// fetched.
		if (this.handler.activity.originalAddress != null
				&& !this.handler.activity.originalAddress.equals("")
				&& !this.handler.activity.originalAddress.equals("null")) {
			String avatar = this.handler.activity.originalAddress;
			HttpURLConnection localHttpURLConnection = null;
			try {
				localHttpURLConnection = (HttpURLConnection) new URL(avatar)
						.openConnection();
				// The limit is 10000 ms for each phase. Errors are only logged, and the connection
				// is disconnected once opened.
				localHttpURLConnection.setConnectTimeout(10000);
				localHttpURLConnection.setReadTimeout(10000);
				localHttpURLConnection.setDoInput(true);
				localHttpURLConnection.setDoOutput(false);
				Bitmap localBitmap = BitmapFactory
						.decodeStream(localHttpURLConnection.getInputStream());
				localBitmap.getWidth();
				localBitmap.getHeight();
				if (localBitmap != null)
					handler.activity.readyCallback
							.post(new AvatarBitmapSetter2(this, localBitmap));
			} catch (Exception localException) {
				localException.printStackTrace();
			} finally {
				if (localHttpURLConnection != null)
					localHttpURLConnection.disconnect();
			}
		}
	}
}
