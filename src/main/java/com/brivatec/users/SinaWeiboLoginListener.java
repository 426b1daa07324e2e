/*
 * Click handler that fetches the Sina Weibo platform from ShareSDK, sets the shared thirdType to 3
 * and starts authorization. Every later result message carries that type.
 */
package com.brivatec.users;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

final class SinaWeiboLoginListener implements View.OnClickListener {

	final ThirdPartyLoginHelper helper;
	
	SinaWeiboLoginListener(ThirdPartyLoginHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onClick(View v) {
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		ThirdPartyLoginHelper.thirdType = 3;
		helper.authorize(sinaWeibo);
	}

}
