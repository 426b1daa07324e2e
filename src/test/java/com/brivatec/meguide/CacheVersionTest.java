/*
 * Checks the start-up version check in BrivatecApp.onCreate: it compares the text in
 * brivatec/cache/inner_version on external storage with the app_inner_version string. The test
 * seeds a cached text and a track record, then calls onCreate again with the version file
 * rewritten as newer and then as older, checking which files survive each time.
 */
package com.brivatec.meguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start wipes the sdcard cache and track records when they come from an older version. */
@RunWith(RobolectricTestRunner.class)
public class CacheVersionTest {

	/**
	 * Writes a UTF-8 file under external storage, creating missing folders, and returns the File
	 * so the test can check later whether it still exists.
	 */
	private static File file(String path, String text) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void olderVersionWipesCacheAndRecords_sameOrNewerKeepsThem() throws Exception {
		// Robolectric has already run onCreate once while creating the application, which is why
		// the version file exists before the test writes anything.
		BrivatecApp app = (BrivatecApp) RuntimeEnvironment.getApplication();
		File version = new File(Environment.getExternalStorageDirectory(), "brivatec/cache/inner_version");
		assertEquals(app.getString(R.string.app_inner_version), read(version));

		File text = file("brivatec/cache/texts/city", "{}");
		File track = file("brivatec/record/my_location1.txt", "latitude = 1");
		// A second start with an unchanged version leaves both files in place.
		app.onCreate();
		assertTrue(text.exists());
		assertTrue(track.exists());

		// A stored version newer than the app's does not count as older, so nothing is wiped.
		file("brivatec/cache/inner_version", "99.0");
		app.onCreate();
		assertTrue(text.exists());

		// An older stored version wipes the cache texts and track records on the next start.
		file("brivatec/cache/inner_version", "0.5");
		app.onCreate();
		assertFalse(text.exists());
		assertFalse(track.exists());
		// After the wipe, a my_location.txt exists in the record folder while my_location1.txt is
		// gone.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "brivatec/record/my_location.txt").exists());
		// The version file is rewritten with the app's current version, so the next start keeps
		// the files.
		assertEquals(app.getString(R.string.app_inner_version), read(version));
	}
}
