/*
 * Background task that downloads the updater's package URL to its fixed file path and reports to
 * the updater's handler. Each read updates downloadProgress and posts message 1. A read of zero or
 * fewer bytes posts message 2 and ends the loop. Setting the updater's cancelled flag stops the
 * loop after the current chunk.
 */
package com.brivatec.users;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadRunnable implements Runnable {

	final AppUpdater owner;
	
	DownloadRunnable(AppUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			if (!owner.apkUrl.startsWith("http://")) {
				owner.apkUrl = "http://" + owner.apkUrl;
			}
			URL url = new URL(owner.apkUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			int length = connection.getContentLength();
			InputStream inputStream = connection.getInputStream();
			File dir = new File(AppUpdater.downloadDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            String path = AppUpdater.apkPath;
			File file = new File(path);
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int total = 0;
			int size = 0;
			do {
				size = inputStream.read(buffer);
				total += size;
				// Progress is a whole percentage of the reported content length; for example, 512
				// bytes of 2048 gives 25.
				owner.downloadProgress = (int)(((float)total / length) * 100);
				owner.handler.sendEmptyMessage(1);
				if (size <= 0) {
					owner.handler.sendEmptyMessage(2);
					break;
				}
				outputStream.write(buffer, 0, size);
			} while (!owner.cancelled);
			outputStream.close();
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
