/*
 * Stores bitmaps as JPEG files under a fixed folder on external storage and removes them.
 * saveBitmap builds the folder one level at a time and writes filename plus ".jpg" at quality 90,
 * replacing any old file. clearCache empties cacheDir and removes the folder itself, and
 * deleteCacheFile removes one file.
 */
package com.brivatec.media;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileCache {

	public BitmapFileCache() {
	}

	/**
	 * The trailing slash lets cacheDir + filename form a path directly, as deleteCacheFile does.
	 */
	public static String cacheDir = Environment.getExternalStorageDirectory().getPath()
			+ "/sampleapp/cache/formats/";

	public static void clearCache() {
		File file = new File(cacheDir);
		if (file.exists() && file.isDirectory()) {
			File children[] = file.listFiles();
			int i = children.length;
			for (int j = 0; j < i; j++) {
				File file2 = children[j];
				if (file2.isFile()) {
					file2.delete();
				}
				// Subfolders go to deleteTree because File.delete fails on a non-empty directory.
				if (file2.isDirectory())
					deleteTree(file2);
			}

			// This succeeds only once every child is gone.
			file.delete();
			return;
		} else {
			return;
		}
	}

	// Deletes a directory together with everything below it
	private static void deleteTree(File dir) {
		File children[] = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory())
					deleteTree(child);
				else
					child.delete();
			}
		}
		// Runs after the loop for the same reason: the directory must be empty first.
		dir.delete();
	}

	public static void saveBitmap(Bitmap bitmap, String filename) {
		String root = Environment.getExternalStorageDirectory().getPath();
		root += "/sampleapp";
		File folderRoot = new File(root);
		// mkdir creates one level only, so root, cache and formats must be made in this order to
		// match cacheDir.
		if (!folderRoot.exists()) {
			folderRoot.mkdir();
		}
		String cache = root + "/cache";
		File folderCache = new File(cache);
		if (!folderCache.exists()) {
			folderCache.mkdir();
		}
		String formats = cache + "/formats";
		File folderFormats = new File(formats);
		if (!folderFormats.exists()) {
			folderFormats.mkdir();
		}
		Log.d("", "保存图片");
		try {

			File f = new File(cacheDir + "");
			if (f.isFile()) {
			}
			if (!f.exists()) {
				f = new File(cacheDir + "");
				String s = Environment.getExternalStorageState();
				if (s.equals("mounted")) {
				}
			}

			// The extension is added here, so deleteCacheFile callers must include ".jpg" in the
			// name themselves.
			File f1 = new File(cacheDir, filename + ".jpg");
			if (f1.exists()) {
				f1.delete();
			}

			FileOutputStream fos = new FileOutputStream(f1);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
					fos);
			fos.flush();
			fos.close();
			Log.d("", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void deleteCacheFile(String filename) {
		File f = new File(cacheDir + filename);
		if (f.isFile()) {
			f.delete();
		}
		f.exists();
	}

}
