/*
 * Test helpers shared by the home-screen tests: one makes every played sound short, and one
 * switches the simulated network between Wi-Fi and a 2G mobile link.
 */
package com.brivatec.meguide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the home-screen tests. */
public final class MeguideTests {
	/**
	 * Only static helpers, so no instances.
	 */
	private MeguideTests() {
	}

	/** Every sound the app plays lasts 100 ms. */
	public static void playSounds() {
		// Duration 100 with no preparation delay, applied to any source the app opens.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Wi-Fi connected (true), or a 2G mobile network only (false). */
	public static void setNetwork(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments are state, type, subtype, available, connected: both networks stay available
		// and exactly one is connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_EDGE, true, !wifi));
	}
}
