/*
 * Shared helpers for the users-screen tests. They reset the loader's static login state, wait for
 * loader work, tap like a finger, log in straight against the backend, check a token, draw a first
 * frame and set the network to Wi-Fi.
 */
package com.brivatec.users;

import static com.brivatec.TestBackend.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivatec.TestBackend;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Steps shared by the users-screen tests. */
final class UsersTests {
	private UsersTests() {
	}

	/** Clears what a login, register or reset leaves in the loader's static fields. */
	static void loggedOut() {
		OfflineDataLoader.loggedInUserName = null;
		OfflineDataLoader.accessToken = null;
		OfflineDataLoader.refreshToken = null;
		OfflineDataLoader.token = null;
		OfflineDataLoader.resetToken = null;
		// ready is static as well, so it is cleared here with the rest.
		MeGuideUsersActivity.ready = false;
	}

	/** Waits until the loader thread has handled every request sent so far, then for their replies. */
	static void drainLoader() throws InterruptedException {
		// The loader thread is drained first; only then is the main looper idled, so replies it
		// posted back are run rather than left queued.
		TestBackend.drain(NetDataLoader.getLoopHandler());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger tap: unlike performClick it does nothing on a view that is not clickable. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at (1, 1) fall inside any laid-out view, and UP comes 10 ms after DOWN, far
		// below the long-press timeout, so the pair counts as a click.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		// A View posts its click on ACTION_UP instead of calling it at once, so the looper is
		// idled to run the click before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the login screen does and keeps the tokens as it does. */
	static void logIn(String name, String password) throws Exception {
		// The password is encrypted with the user name as key, as the login request expects.
		JSONObject r = post("/app/do/login", "uname", name, "pwd", AppConfig.encryptPassword(name, password));
		OfflineDataLoader.loggedInUserName = name;
		// A failed login reply has no response object, so getJSONObject throws here and the
		// calling test fails at the login step.
		OfflineDataLoader.accessToken = r.getJSONObject("response").getString("access_token");
		OfflineDataLoader.refreshToken = r.getJSONObject("response").getString("refresh_token");
	}

	/** The status the server gives the access token on the member centre. */
	static String showMeStatus(String accessToken) throws Exception {
		return post("/app/member/center", "do", "showMe", "access_token", accessToken).getString("status");
	}

	/** Draws the screen's first frame, as a device does when it opens. */
	static void drawFrame(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// The decor view must already be laid out, since createBitmap throws on a width or height
		// of 0.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Wi-Fi connected, as the centre's menu rows require. */
	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set, Wi-Fi connected and mobile disconnected, so the check sees
		// the same state whichever type it asks about.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
	}
}
