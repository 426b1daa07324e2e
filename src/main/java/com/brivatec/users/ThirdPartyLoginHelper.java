/*
 * Entry point for third-party login through ShareSDK. Its three click listeners each pick a
 * platform, set the static thirdType and call authorize. Results reach the caller only through the
 * Handler.Callback passed to setCallback, as bundles holding cmd, thirdType and, on success,
 * userId and accessToken. setCallback must therefore run before any click.
 */
package com.brivatec.users;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

public final class ThirdPartyLoginHelper {

	private MeGuideUsersActivity activity = null;
	private PlatformActionListener listener = new ThirdPartyLoginListener(this);
	Handler.Callback callback = null;

	public View.OnClickListener qzoneClickListener = new QZoneLoginListener(this);
	public View.OnClickListener sinaClickListener = new SinaWeiboLoginListener(this);
	public View.OnClickListener wechatClickListener = new WechatLoginListener(this);
	/**
	 * This field is static and shared by all instances, so the most recently clicked platform
	 * decides the value stamped on every later result.
	 */
	static int thirdType = 1;

	public ThirdPartyLoginHelper(Activity activity) {
		// Any Activity that is not a MeGuideUsersActivity fails here with a ClassCastException.
		this.activity = (MeGuideUsersActivity) activity;
	}
	
	public final void setCallback(Handler.Callback callback) {
		this.callback = callback;
	}

	public final void authorize(Platform plat) {
		// When the platform's record is valid and holds a user id, the request step is skipped and
		// cmd 161 is reported straight away.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			String accessToken = plat.getDb().getToken();
			
			if (!TextUtils.isEmpty(userId)) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("cmd", 161);
				bundle.putInt("thirdType", thirdType);
				bundle.putString("userId", userId);
				bundle.putString("accessToken",  accessToken);
				message.setData(bundle);
				UIHandler.sendMessage(message, callback);
				return;
			}
		}
		// Otherwise a user-info request runs with SSO enabled, and its outcome arrives at
		// ThirdPartyLoginListener.
		plat.setPlatformActionListener(listener);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

}
