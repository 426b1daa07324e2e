/*
 * Downloads one avatar over HTTP and decodes it into a bitmap. The bitmap is then handed to
 * UserInfoAvatarSetter through readyCallback, so this worker thread never touches the view. The
 * address is read from the activity when run starts, so changing originalAvatar later only affects
 * the next thread.
 */
package com.brivatec.users;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches activity.originalAvatar on a worker thread, after the profile loads and after a
 * successful avatar upload. The bitmap is handed to readyCallback, whose thread sets the view.
 */
final class UserInfoAvatarThread extends Thread {
	final UserInfoHandler handler;

	UserInfoAvatarThread(UserInfoHandler paramUserInfoHandler) {
		super();
		this.handler = paramUserInfoHandler;
	}

	public final void run() {
		// Does nothing, because the constructor gives Thread no Runnable.
		super.run();
		// Skips an empty, null or literal "null" address.
		if (this.handler.activity.originalAvatar != null
				&& !this.handler.activity.originalAvatar.equals("")
				&& !this.handler.activity.originalAvatar.equals("null")) {
			String avatar = this.handler.activity.originalAvatar;
			HttpURLConnection localHttpURLConnection = null;
			try {
				localHttpURLConnection = (HttpURLConnection) new URL(avatar)
						.openConnection();
				// Connect and read each give up after 10 s. Failures are only logged, and an
				// opened connection is disconnected in every case.
				localHttpURLConnection.setConnectTimeout(10000);
				localHttpURLConnection.setReadTimeout(10000);
				// Input only and no request body, so the request stays a plain GET.
				localHttpURLConnection.setDoInput(true);
				localHttpURLConnection.setDoOutput(false);
				Bitmap localBitmap = BitmapFactory
						.decodeStream(localHttpURLConnection.getInputStream());
				localBitmap.getWidth();
				localBitmap.getHeight();
				// The bitmap is posted rather than set here, so the view change runs on
				// readyCallback's thread.
				if (localBitmap != null)
					handler.activity.readyCallback
							.post(new UserInfoAvatarSetter(this, localBitmap));
			} catch (Exception localException) {
				localException.printStackTrace();
			} finally {
				if (localHttpURLConnection != null)
					localHttpURLConnection.disconnect();
			}
		}
	}
}
