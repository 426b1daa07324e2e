// Stand-in for the Baidu navigation SDK's BaiduMapNavigation: navigation runs in the Baidu Map app, a
// host program that is not on this machine, so opening it always fails with BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public final class BaiduMapNavigation {
	private BaiduMapNavigation() {
	}

	public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Map app is not installed");
	}
}
