package com.brivatec.meguide.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.brivatec.meguide.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void aWechatRequestOpensTheAppAndAnAppMessageShowsItsExtInfo() {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		entry.onGetMessageFromWXReq(new WXMediaMessage());
		Intent launch = shadowOf(entry).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		WXAppExtendObject app = new WXAppExtendObject();
		app.extInfo = "scenic=101";
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = app;
		entry.onShowMessageFromWXReq(message);
		assertEquals("scenic=101", ShadowToast.getTextOfLatestToast());
	}
}
