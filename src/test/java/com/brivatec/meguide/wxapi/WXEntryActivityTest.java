/*
 * Checks the two outcomes of the WeChat entry screen. An intent without extras only starts the
 * splash screen and shows no toast. An intent carrying extInfo shows that text as a toast and
 * starts nothing.
 */
package com.brivatec.meguide.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivatec.meguide.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void openedByWechatItOpensTheAppOrShowsTheMessagesExtInfo() {
		Intent request = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
		Intent launch = shadowOf(entry).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertNull(ShadowToast.getTextOfLatestToast());

		// Copying the first request makes the extInfo extra the only difference between the two
		// launches.
		Intent message = new Intent(request).putExtra("extInfo", "scenic=101");
		entry = Robolectric.buildActivity(WXEntryActivity.class, message).setup().get();
		assertEquals("scenic=101", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity is read from the new instance, so a null here means this launch
		// started nothing.
		assertNull(shadowOf(entry).getNextStartedActivity());
	}
}
