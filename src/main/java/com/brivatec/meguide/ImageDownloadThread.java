/*
 * A background thread started by ShakeResultHandler that fetches ShakeActivity.shakeImageUrl over
 * HTTP with ten-second connect and read timeouts. It decodes the response into a Bitmap and posts
 * an ImageDisplayRunnable to the activity's resultHandler, so the view changes run on that
 * handler's thread, not on this one.
 */
package com.brivatec.meguide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at ShakeActivity.shakeImageUrl and posts it to the main thread through the
 * resultHandler.
 */
final class ImageDownloadThread extends Thread {
	final ShakeResultHandler handler;
	
	ImageDownloadThread(ShakeResultHandler h){
		this.handler = h;
	}
	/**
	 * 线程启动工作
	 */
	@Override
	public final void run() {
		super.run();

		// A null, empty or literal "null" address ends the thread quietly, so nothing is posted
		// and the display stays as it is.
		if (ShakeActivity.shakeImageUrl == null || ShakeActivity.shakeImageUrl.equals("")
				|| ShakeActivity.shakeImageUrl.equals("null")) {
			return;
		}

		HttpURLConnection conn = null;
		try {
			URL url = new URL(ShakeActivity.shakeImageUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(false);	// 输出流会把请求变成 POST，图片按 GET 取
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			int imageWidth = bitmap.getWidth();
			int imageHeight = bitmap.getHeight();
			if (bitmap != null) {
				handler.activity.resultHandler.post(new ImageDisplayRunnable(this,bitmap));
			}
		} catch (Exception e) {
			// Any failure, timeouts included, is only printed; the finally block still closes the
			// connection.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}
}
