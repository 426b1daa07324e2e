/*
 * Starts the Home screen under Robolectric against the test backend and checks what it loads in
 * the background. The city list, the hot-city subset and the voice list land in
 * OfflineDataLoader's static collections. The update check stays silent until the server has a
 * release for the app key, then shows a dialog and fills userSession. Those statics outlive each
 * test, so setUp empties them first and the waits count only entries from this start.
 */
package com.brivatec.cache;

import static com.brivatec.TestBackend.drainWorker;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.brivatec.TestBackend;
import com.brivatec.meguide.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What Home asks the data layer for when it starts: city and voice lists, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataJobsTest {
	/**
	 * The backend keeps running between tests; publishUpdate on it changes what the next update
	 * check returns.
	 */
	private backend.BackendServer server;
	/**
	 * The running Home screen, which tearDown destroys when a test has started one.
	 */
	private ActivityController<HomeActivity> home;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		OfflineDataLoader.cities.clear();
		OfflineDataLoader.hotCities.clear();
		OfflineDataLoader.voicerMap.clear();
		// The session is reset too, because the update test reads a null session as no update
		// having been offered.
		OfflineDataLoader.userSession = null;
	}

	@After
	public void tearDown() {
		// Still null when a test fails before it starts Home.
		if (home != null) {
			home.pause().stop().destroy();
		}
	}

	private void startHome() {
		home = Robolectric.buildActivity(HomeActivity.class).setup();
	}

	@Test
	public void homeStartLoadsTheCityAndVoiceLists() {
		startHome();
		waitFor("the city and voice lists", () -> OfflineDataLoader.hotCities.size() == 4
				&& OfflineDataLoader.voicerMap.size() == 3);

		StringBuilder cities = new StringBuilder();
		for (City c : OfflineDataLoader.cities) {
			cities.append(c.id).append(' ').append(c.name).append(' ').append(c.pinyin).append(';');
		}
		// The hot list holds four of the five cities, in the same order as the full list.
		assertEquals("890 南京市 nanjing;131 北京市 beijing;289 上海市 shanghai;179 杭州市 hangzhou;224 苏州市 suzhou;",
				cities.toString());
		StringBuilder hot = new StringBuilder();
		for (City c : OfflineDataLoader.hotCities) {
			hot.append(c.name).append(';');
		}
		assertEquals("南京市;北京市;上海市;杭州市;", hot.toString());

		// voicerMap is keyed by the voice id as a string, and its param is the name the offline
		// package keys voice files by, such as xiaoyu.
		VoicerInfo voice = OfflineDataLoader.voicerMap.get("3");
		assertEquals("Catherine en_us female catherine", voice.name + " " + voice.lang + " " + voice.type + " " + voice.param);
		assertEquals("xiaoyu", OfflineDataLoader.voicerMap.get("2").param);
	}

	@Test
	public void updateCheckIsSilentWithoutANewReleaseAndOffersOneWhenPublished() throws Exception {
		// a key of its own (each app start sets it again): other tests publish for the app's key
		OfflineDataLoader.appKey = "home_update_test";
		startHome();
		// the worker forwards 21 last
		drainWorker();
		// Idling the main looper after the worker has drained delivers whatever it forwarded, so a
		// missing dialog here means none was asked for, not one still queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(OfflineDataLoader.userSession);
		// The first Home is destroyed here because the next startHome overwrites the field, and
		// tearDown would only reach the second one.
		home.pause().stop().destroy();

		// The release is published for the key the first start used, so only the second start can
		// see it.
		server.publishUpdate(OfflineDataLoader.appKey, "2.0", "新版本");
		startHome();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
		assertEquals("有最新的软件包哦，亲快下载吧~", shadowOf(dialog).getMessage().toString());
		assertEquals("2.0", OfflineDataLoader.userSession.version);
		// The download link must end in the key and the version that were published above.
		assertTrue(OfflineDataLoader.userSession.url.endsWith("/files/apk/" + OfflineDataLoader.appKey + "-2.0.apk"));
	}
}
