/*
 * Shared helpers for the footprint tests: mounting external storage, registering a fresh user on
 * the test backend, and logging that user in with the tokens stored where the app keeps them. They
 * also store a footprint through the server's insert request and send a swipe as a down and an up
 * event. logIn must run before addFootprint, which signs its request with the stored access token.
 */
package com.brivatec.footprint;

import static com.brivatec.TestBackend.post;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps shared by the footprint tests. */
final class FootprintTests {
	static final String PASSWORD = "secret77";
	/** The user of the running test: each test gets a new one, the server living on between tests. */
	static String user;
	/**
	 * Counts logins across tests to give walker1, walker2 and so on; it is static, so it keeps
	 * counting for the whole run.
	 */
	private static int users;

	private FootprintTests() {
	}

	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Registers a new user on the server, then logs in as the login screen does and keeps the tokens. */
	static void logIn(BackendServer backend) throws Exception {
		user = "walker" + (++users);
		backend.addUser(user, PASSWORD);
		JSONObject r = post("/app/do/login", "uname", user, "pwd", AppConfig.encryptPassword(user, PASSWORD));
		// The name and both tokens go into OfflineDataLoader's statics, where the screens under
		// test read them.
		OfflineDataLoader.loggedInUserName = user;
		OfflineDataLoader.accessToken = r.getJSONObject("response").getString("access_token");
		OfflineDataLoader.refreshToken = r.getJSONObject("response").getString("refresh_token");
	}

	/** Stores a footprint for the logged-in user and returns its id. */
	static int addFootprint(String querys) throws Exception {
		JSONObject r = post("/app/do/FootPrint", "access_token", OfflineDataLoader.accessToken, "do", "insert",
				"querys", querys);
		// The reply carries the new footprint's id under response, and the tests compare rows and
		// travel-note extras with it.
		return r.getJSONObject("response").getInt("id");
	}

	/** A horizontal finger swipe of dx pixels across view, starting at (x, y) inside it. */
	static void swipe(View target, View inside, float dx) {
		int[] at = new int[2];
		inside.getLocationOnScreen(at);
		int[] origin = new int[2];
		target.getLocationOnScreen(origin);
		// The finger starts 5 px inside the left edge of inside, halfway down, in screen
		// coordinates.
		float x = at[0] + 5, y = at[1] + inside.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		// dispatchTouchEvent takes coordinates relative to target, so the screen position is
		// shifted by target's own screen origin.
		down.offsetLocation(-origin[0], -origin[1]);
		target.dispatchTouchEvent(down);
		// The up event keeps the down time, comes 50 ms later and lies dx to the side; there are
		// no move events, and dx 0 makes it a tap.
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0);
		up.offsetLocation(-origin[0], -origin[1]);
		target.dispatchTouchEvent(up);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
