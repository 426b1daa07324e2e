/*
 * Tests the home screen's buttons, the back key and the banner area against TestBackend. The web
 * buttons open MeGuideWebViewActivity on pages under AppConfig.baseUrl and are refused with a
 * toast on a 2G-only network. setUp resets static state that an earlier HomeActivity leaves
 * behind, meaning the logged-in user, the banner cache and the banner rotation flag. It waits
 * until no AdRotationTask thread is left. The activity is only resumed and not yet made visible,
 * and tearDown destroys it after each test.
 */
package com.brivatec.meguide;

import static com.brivatec.meguide.MeguideTests.setNetwork;
import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.Arrays;

import com.brivatec.TestBackend;
import com.brivatec.ads.MeGuideAdsLayout;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.introduce.MeGuideScenicListActivity;
import com.brivatec.users.MeGuideUsersLoginActivity;
import com.brivatec.web.MeGuideWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// No user is logged in, so the footprint button must refuse.
		OfflineDataLoader.loggedInUserName = null;
		// as on a first start: banners that an earlier test loaded would rotate from the start
		OfflineDataLoader.bitmapCache.clear();
		// and with no banner rotation left from an earlier Home: its thread ends within its 2 s
		// sleep once the flag is down (several at once would all step the one shared index)
		MeGuideAdsLayout.running = false;
		// Scans every live thread's stack for an AdRotationTask frame and polls every 50 ms until
		// none is left.
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(frame -> frame.getClassName().equals("com.brivatec.ads.AdRotationTask")))) {
			Thread.sleep(50);
		}
		// started but not yet shown: the main looper has not run, so no reply of the loaders (the
		// theme's banners) has reached the screen before a test looks at it
		controller = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
		home = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/**
	 * Returns the activity the click started, or null if it started none, as when the click is
	 * refused.
	 */
	private Intent click(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void webButtonsOpenTheirServerPagesOnWifi() {
		setNetwork(true);
		// The ids are kept as strings so each one sits beside its path in a String array. They are
		// parsed back before clicking.
		String[][] pages = { { "" + R.id.home_hotel_button, "/hotel" },
				{ "" + R.id.home_plane_button, "/ticket?type=flight" },
				{ "" + R.id.home_scenic_button, "/ticket?type=scenic" },
				{ "" + R.id.home_gonglve_button, "/meguide/travel/?do=showlist" },
				{ "" + R.id.home_rental_button, "/rental?type=car" } };
		for (String[] page : pages) {
			Intent intent = click(Integer.parseInt(page[0]));
			assertEquals(MeGuideWebViewActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(AppConfig.baseUrl + page[1], intent.getStringExtra("url"));
		}
		// The rental page also asks the web view to show a title bar with its own title text.
		Intent rental = click(R.id.home_rental_button);
		assertEquals("Yes", rental.getStringExtra("showTitle"));
		assertEquals("租车", rental.getStringExtra("Title"));
		// Shake opens ShakeActivity directly, not a web page.
		assertEquals(ShakeActivity.class.getName(), click(R.id.home_shake_button).getComponent().getClassName());
	}

	@Test
	public void webAndShakeButtonsNeedWifiOr3g() {
		// Only a 2G EDGE mobile network is up, and every network button shows the same toast
		// instead of starting anything.
		setNetwork(false);
		for (int id : new int[] { R.id.home_hotel_button, R.id.home_plane_button, R.id.home_scenic_button,
				R.id.home_gonglve_button, R.id.home_rental_button, R.id.home_shake_button }) {
			// Clears toasts so each button's toast is checked by itself.
			ShadowToast.reset();
			assertNull(click(id));
			assertEquals("网络不可用，请检查！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void otherButtonsAndTheBackKey() {
		assertEquals(MeGuideScenicListActivity.class.getName(),
				click(R.id.home_meguide_button).getComponent().getClassName());
		assertEquals(MeGuideQuestionListActivity.class.getName(),
				click(R.id.home_question_button).getComponent().getClassName());
		home.findViewById(R.id.home_user_button).performClick();
		// The user button starts login for a result with request code 770.
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MeGuideUsersLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(770, login.requestCode);
		// startActivityForResult is recorded in the plain started-activity queue as well. Taking
		// it off here keeps the next click() from returning the login intent.
		shadowOf(home).getNextStartedActivity();
		assertNull(click(R.id.home_footprint_button));
		assertEquals("请先登录或者注册后使用！", ShadowToast.getTextOfLatestToast());

		// The first back press only warns with a toast and leaves the activity open.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void adsShowTheDefaultThenRotateTheThemeBannersAndOpenTheTappedLink() {
		ImageView ad = (ImageView) home.findViewById(R.id.meguide_ads_image);
		// Before any theme banner arrives, tag 0 marks the default banner, which already has a
		// bitmap.
		assertEquals(0, ad.getTag());
		assertTrue(((BitmapDrawable) ad.getDrawable()).getBitmap() != null);

		// waitFor polls until the loaders have cached more than one banner and rotation has
		// started.
		waitFor("the theme banners", () -> OfflineDataLoader.bitmapCache.size() > 1 && MeGuideAdsLayout.running);
		// The shown drawable must be the very cached bitmap at the index stored in the tag.
		waitFor("a banner of the theme", () -> ((BitmapDrawable) ad.getDrawable()).getBitmap()
				== OfflineDataLoader.bitmapCache.get((Integer) ad.getTag()));
		// Waits for rotation to move past the first index to a banner whose link text is longer
		// than 10 characters.
		int first = (Integer) ad.getTag();
		// the theme's last banner has no link: tap one that has
		waitFor("the next banner with a link", () -> (Integer) ad.getTag() != first
				&& OfflineDataLoader.textCache.get((Integer) ad.getTag()).length() > 10);
		int shown = (Integer) ad.getTag();
		assertSame(OfflineDataLoader.bitmapCache.get(shown), ((BitmapDrawable) ad.getDrawable()).getBitmap());

		ImageView background = (ImageView) home.findViewById(R.id.home_bg_icon);
		// The background image uses the shared placeholder bitmap.
		assertSame(OfflineDataLoader.placeholderBitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());

		// Tapping opens the web view on the link text stored for the shown banner's index.
		ad.performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(MeGuideWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(OfflineDataLoader.textCache.get(shown), web.getStringExtra("url"));
	}
}
