package com.brivatec.footprint;

import static com.brivatec.TestBackend.post;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;

import java.io.File;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps shared by the footprint tests. */
final class FootprintTests {
	static final String PASSWORD = "secret77";
	/** The user of the running test: each test gets a new one, the server living on between tests. */
	static String user;
	private static int users;

	private FootprintTests() {
	}

	/**
	 * The device's media store as far as these screens need it: Android (for an app targeting an
	 * SDK below 30) has it "scan" a file:// EXTRA_OUTPUT of a camera intent and uses the Uri it
	 * answers; it answers the file's own Uri. Queries find nothing.
	 */
	public static class MediaScanStore extends ContentProvider {
		static void install() {
			Robolectric.setupContentProvider(MediaScanStore.class, "media");
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Registers a new user on the server, then logs in as the login screen does and keeps the tokens. */
	static void logIn(BackendServer backend) throws Exception {
		user = "walker" + (++users);
		backend.addUser(user, PASSWORD);
		JSONObject r = post("/app/do/login", "uname", user, "pwd", AppConfig.encryptPassword(user, PASSWORD));
		OfflineDataLoader.loggedInUserName = user;
		OfflineDataLoader.accessToken = r.getJSONObject("response").getString("access_token");
		OfflineDataLoader.refreshToken = r.getJSONObject("response").getString("refresh_token");
	}

	/** Stores a footprint for the logged-in user and returns its id. */
	static int addFootprint(String querys) throws Exception {
		JSONObject r = post("/app/do/FootPrint", "access_token", OfflineDataLoader.accessToken, "do", "insert",
				"querys", querys);
		return r.getJSONObject("response").getInt("id");
	}

	/** A horizontal finger swipe of dx pixels across view, starting at (x, y) inside it. */
	static void swipe(View target, View inside, float dx) {
		int[] at = new int[2];
		inside.getLocationOnScreen(at);
		int[] origin = new int[2];
		target.getLocationOnScreen(origin);
		float x = at[0] + 5, y = at[1] + inside.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		down.offsetLocation(-origin[0], -origin[1]);
		target.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0);
		up.offsetLocation(-origin[0], -origin[1]);
		target.dispatchTouchEvent(up);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
