// Stand-in for ShareSDK's WechatHandlerActivity: the Activity that WeChat opens to hand a message to the
// app; the subclass says what to do with a message. WeChat is not on this machine, so the message comes
// in a form of our own: an app-extend message is the intent's String extra "extInfo", handed on to
// onShowMessageFromWXReq as a WXMediaMessage with a WXAppExtendObject; an intent without it is a
// request for the app (WeChat's "open the app"), handed on to onGetMessageFromWXReq with no message.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String extInfo = getIntent().getStringExtra("extInfo");
		if (extInfo == null) {
			onGetMessageFromWXReq(null);
			return;
		}
		WXAppExtendObject object = new WXAppExtendObject();
		object.extInfo = extInfo;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = object;
		onShowMessageFromWXReq(msg);
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
