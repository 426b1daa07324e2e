/*
 * Receives WeChat requests through the share library's handler activity: a request that opens the
 * app from a WeChat message starts this package's launch activity, and a show request carrying
 * app-extend content shows that content's extra info in a short toast.
 */
package com.brivatec.meguide.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		//从微信消息进入该界面时，启动应用的主界面
		Intent iLaunchMyself = this.getPackageManager().getLaunchIntentForPackage(getPackageName());

		startActivity(iLaunchMyself);

	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}


}
