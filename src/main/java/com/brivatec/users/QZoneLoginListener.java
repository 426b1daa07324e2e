/*
 * Click handler that fetches the QZone platform from ShareSDK, sets the shared thirdType to 1 and
 * starts authorization. Every result message the helper or its listener sends later carries that
 * type.
 */
package com.brivatec.users;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

final class QZoneLoginListener implements View.OnClickListener {

	final ThirdPartyLoginHelper helper;
	
	QZoneLoginListener(ThirdPartyLoginHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onClick(View v) {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		ThirdPartyLoginHelper.thirdType = 1;
		helper.authorize(qzone);
	}

}
