package com.brivatec.users;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Does the same fetch as AvatarLoadThread, but starts after a successful avatar upload. It shows
 * the new image through AvatarUpdater.
 */
final class AvatarDownloadThread extends Thread {
	final UserInfoHandler handler;

	AvatarDownloadThread(UserInfoHandler paramUserInfoHandler) {
		super();
		this.handler = paramUserInfoHandler;
	}

	public final void run() {
		super.run();
		// Skips an empty, null or literal "null" address.
		if (this.handler.activity.originalAddress != null
				&& !this.handler.activity.originalAddress.equals("")
				&& !this.handler.activity.originalAddress.equals("null")) {
			String avatar = this.handler.activity.originalAddress;
			HttpURLConnection localHttpURLConnection = null;
			try {
				localHttpURLConnection = (HttpURLConnection) new URL(avatar)
						.openConnection();
				// Connect and read each give up after 10 s. Failures are only logged, and an
				// opened connection is disconnected in every case.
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
							.post(new AvatarUpdater(this, localBitmap));
			} catch (Exception localException) {
				localException.printStackTrace();
			} finally {
				if (localHttpURLConnection != null)
					localHttpURLConnection.disconnect();
			}
		}
	}
}
