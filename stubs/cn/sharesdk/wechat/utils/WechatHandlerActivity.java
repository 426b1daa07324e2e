// Stand-in for ShareSDK's WechatHandlerActivity: the Activity that WeChat opens to hand a message to the
// app; the subclass says what to do with a message (WeChat is not on this machine, so none arrives).
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
