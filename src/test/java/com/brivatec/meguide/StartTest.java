/*
 * Checks the splash screen's redirect by driving Robolectric's paused main looper. On the first
 * launch the splash opens the four-page guide, and the guide's last page opens Home and records
 * that the guide was seen. A later launch goes straight to Home, so the same helper is reused for
 * both launches and the stored preference is what changes the second result.
 */
package com.brivatec.meguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Advances the looper 2900 ms and checks the splash is still open, then 200 ms more (3100 ms
	 * in all) and checks it started the given screen and finished, so the redirect must fall
	 * between those times. It returns the intent so the caller can build the next screen from it.
	 */
	private Intent splashLeadsTo(Class<?> next) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return intent;
	}

	@Test
	public void firstLaunchShowsTheGuideThenHome_laterLaunchGoesHome() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, splashLeadsTo(GuideActivity.class))
				.setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
		assertEquals(4, pager.getAdapter().getCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		// Each page disables its own dot and re-enables the one before it; the one-second idle
		// runs whatever the page change posted before the dots are read.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertFalse(dots.getChildAt(page).isEnabled());
			assertTrue(dots.getChildAt(page - 1).isEnabled());
		}

		guide.findViewById(R.id.iv_start_weibo).performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The default of true makes the check fail if the guide never wrote false to the
		// preference.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true));

		splashLeadsTo(HomeActivity.class);
	}
}
