/*
 * Handles the users-center menu items by opening a web page or the profile screen, each gated by
 * the same connectivity test. Every handler calls BrivatecApp.checkNetworkState and then requires
 * state CONNECTED with network type 1, or type 0 with grade at least 3. Otherwise it only shows a
 * short toast. Web pages open in MeGuideWebViewActivity with a URL built on AppConfig.baseUrl.
 * Profile first requires a non-empty access token.
 */
package com.brivatec.users;

import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.web.MeGuideWebViewActivity;

final class CenterMenuListener implements UsersCenterItemCallback {
	
	final MeGuideUsersCenterActivity activity;
	
	CenterMenuListener(final MeGuideUsersCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void openTravelNotes() {
		// Called before the test so the BrivatecApp network fields are read after this check.
		BrivatecApp.checkNetworkState(activity);
		// Example: type 0 with grade 2 fails and grade 3 passes; type 1 passes at any grade, but
		// only while the state is CONNECTED.
		boolean wifi = BrivatecApp.networkState == NetworkInfo.State.CONNECTED 
				&& (BrivatecApp.networkType == 1 
				|| (BrivatecApp.networkType == 0 && BrivatecApp.networkGrade >= 3)) ? true
						: false;
		if (wifi) {
			Intent intent = new Intent();
			intent.setClass(activity, MeGuideWebViewActivity.class);
			String url = AppConfig.baseUrl
					+ "/meguide/travel/?do=showlist"
					+ "&access_token=" + OfflineDataLoader.accessToken;
			intent.putExtra("url", url);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void openProfile() {
		// With a null or empty token the network is never checked and only a toast is shown.
		if (OfflineDataLoader.accessToken != null && !OfflineDataLoader.accessToken.equals("")) {
	        BrivatecApp.checkNetworkState(activity);
	        boolean wifi = BrivatecApp.networkState == NetworkInfo.State.CONNECTED 
	        					&& (BrivatecApp.networkType == 1 
	        						|| (BrivatecApp.networkType == 0 && BrivatecApp.networkGrade >= 3)) ? true 
	        								: false;
	        if (wifi) {
	        	Intent intent = new Intent();
				intent.setClass(activity, MeGuideUserInfoActivity.class);
		        // The result comes back to the users-center activity under request code 13.
		        activity.startActivityForResult(intent, 13);
	        } else {
	        	Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
	        }
		} else {
			Toast.makeText(activity, "请先登录或者注册后使用！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public final void openPoints() {
        BrivatecApp.checkNetworkState(activity);
        boolean wifi = BrivatecApp.networkState == NetworkInfo.State.CONNECTED 
        					&& (BrivatecApp.networkType == 1 
        						|| (BrivatecApp.networkType == 0 && BrivatecApp.networkGrade >= 3)) ? true
        								: false;
		if (wifi) {
			Intent intent = new Intent();
			intent.setClass(activity, MeGuideWebViewActivity.class);
			String url = AppConfig.baseUrl
					+ "/member/center/scoredetail?access_token=" + OfflineDataLoader.accessToken;
			intent.putExtra("url", url);
			// Unlike the travel-notes page, the points, feedback and about pages also pass the
			// showTitle and Title extras.
			intent.putExtra("showTitle","Yes");
			intent.putExtra("Title", "");
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void openFeedback() {
		BrivatecApp.checkNetworkState(activity);
		boolean wifi = BrivatecApp.networkState == NetworkInfo.State.CONNECTED 
				&& (BrivatecApp.networkType == 1 
				|| (BrivatecApp.networkType == 0 && BrivatecApp.networkGrade >= 3)) ? true
						: false;
		if (wifi) {
			Intent intent = new Intent();
			intent.setClass(activity, MeGuideWebViewActivity.class);
			String url = AppConfig.baseUrl
					+ "/info/feedback.html?type=TYPE&access_token="
					+ OfflineDataLoader.accessToken;
			intent.putExtra("url", url);
			intent.putExtra("showTitle","Yes");
			intent.putExtra("Title", "");
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void openAbout() {
        BrivatecApp.checkNetworkState(activity);
        boolean wifi = BrivatecApp.networkState == NetworkInfo.State.CONNECTED 
        					&& (BrivatecApp.networkType == 1 
        						|| (BrivatecApp.networkType == 0 && BrivatecApp.networkGrade >= 3)) ? true
        								: false;
        if (wifi) {
        	Intent intent = new Intent();
			intent.setClass(activity, MeGuideWebViewActivity.class);
			// The only page here whose URL carries no access token.
			String url = AppConfig.baseUrl + "/info/about.html?type=2";
			intent.putExtra("url", url);
			intent.putExtra("showTitle","Yes");
			intent.putExtra("Title", "");
			activity.startActivity(intent);
        } else {
        	Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
        }
	}

}
