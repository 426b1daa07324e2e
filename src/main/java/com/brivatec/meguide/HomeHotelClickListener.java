/*
 * On click, opens the hotel booking web page in MeGuideWebViewActivity under the same connectivity
 * test as the other booking buttons, else shows a network-unavailable toast.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.web.MeGuideWebViewActivity;

final class HomeHotelClickListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeHotelClickListener(HomeActivity la){
		this.activity = la;
	}
	
	@Override
	public final void onClick(View v) {
		// Updates the BrivatecApp network fields right before they are read, so the decision
		// reflects the current connection.
		BrivatecApp.checkNetworkState(activity);
		boolean flag = false;
		// 仅在WiFi或3G及以上移动网络下可用
		if ((BrivatecApp.networkState == NetworkInfo.State.CONNECTED && (BrivatecApp.networkType == ConnectivityManager.TYPE_WIFI || (BrivatecApp.networkType == ConnectivityManager.TYPE_MOBILE && BrivatecApp.networkGrade >= 3)))) {
			flag = true;
		}

		if (flag) {
			/**
			 * 打开酒店预定界面
			 */
			Intent hotelIntent = new Intent();
			hotelIntent.setClass(activity, MeGuideWebViewActivity.class);
			// The address is AppConfig.baseUrl followed by "/hotel", handed over in the "url"
			// extra.
			hotelIntent.putExtra("url", AppConfig.baseUrl + "/hotel");
			activity.startActivity(hotelIntent);
		} else {
			Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
		}
	}
}
