/*
 * Click handler that fetches the Wechat platform from ShareSDK, sets the shared thirdType to 2 and
 * starts authorization. Every later result message carries that type.
 */
package com.brivatec.users;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

final class WechatLoginListener implements View.OnClickListener {

	final ThirdPartyLoginHelper helper;
	
	WechatLoginListener(ThirdPartyLoginHelper helper) {
		this.helper = helper;
	}
	@Override
	public final void onClick(View v) {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		ThirdPartyLoginHelper.thirdType = 2;
		helper.authorize(wechat);
	}

}
