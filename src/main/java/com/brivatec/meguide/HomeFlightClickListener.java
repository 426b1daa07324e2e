/*
 * On click, opens the flight ticket web page in MeGuideWebViewActivity if the network test passes,
 * otherwise shows a short network-unavailable toast.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.web.MeGuideWebViewActivity;

final class HomeFlightClickListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeFlightClickListener(HomeActivity la){
		this.activity = la;
	}
	
	@Override
	public final void onClick(View v) {
		// Refreshes the static networkState, networkType and networkGrade fields that the test
		// below reads; without this call the test would see stale values.
		BrivatecApp.checkNetworkState(activity);
		boolean flag = false;
		// 仅在WiFi或3G及以上移动网络下可用
		if ((BrivatecApp.networkState == NetworkInfo.State.CONNECTED && (BrivatecApp.networkType == ConnectivityManager.TYPE_WIFI || (BrivatecApp.networkType == ConnectivityManager.TYPE_MOBILE && BrivatecApp.networkGrade >= 3)))) {
			flag = true;
		}

		if (flag) {
			/**
			 * 打开机票预定页面
			 */
			Intent ticketIntent = new Intent();
			ticketIntent.setClass(activity, MeGuideWebViewActivity.class);
			// The page address is AppConfig.baseUrl plus the flight ticket path, passed in the
			// "url" extra.
			ticketIntent.putExtra("url", AppConfig.baseUrl + "/ticket?type=flight");
			activity.startActivity(ticketIntent);
		} else {
			Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
		}
	}
}
