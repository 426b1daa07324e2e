/*
 * Handles a tap on HomeActivity's car rental entry. It refreshes the shared network fields in
 * BrivatecApp, then either opens MeGuideWebViewActivity on the "/rental?type=car" page under
 * AppConfig.baseUrl or shows a short toast.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.web.MeGuideWebViewActivity;

final class CarRentalClickListener implements View.OnClickListener {
    final HomeActivity activity;

    CarRentalClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This must run before the test below, because the test reads only the static fields this
        // call refreshes.
        BrivatecApp.checkNetworkState(this.activity);
        // Wi-Fi passes whenever it is connected, but mobile data passes only at networkGrade 3 or
        // more. A connected mobile link at grade 2 still gets the toast.
        if (BrivatecApp.networkState == NetworkInfo.State.CONNECTED && (BrivatecApp.networkType == ConnectivityManager.TYPE_WIFI || (BrivatecApp.networkType == ConnectivityManager.TYPE_MOBILE && BrivatecApp.networkGrade >= 3))) {
            Intent carrental_intent = new Intent();
            carrental_intent.setClass(this.activity, MeGuideWebViewActivity.class);
            carrental_intent.putExtra("url", AppConfig.baseUrl + "/rental?type=car");
            carrental_intent.putExtra("showTitle", "Yes");
            carrental_intent.putExtra("Title", "租车");
            this.activity.startActivity(carrental_intent);
            return;
        }
        Toast.makeText(this.activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
    }
}
