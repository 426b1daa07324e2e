/*
 * Opens ShakeActivity from the home screen only when the network is good enough; otherwise it
 * shows a toast.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

/**
 * 网络可用时点击进入摇一摇页面的监听器
 *
 */
final class HomeShakeClickListener implements View.OnClickListener {

    private final HomeActivity activity;

    HomeShakeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Refreshes the shared networkState, networkType and networkGrade before they are read
        // below.
        BrivatecApp.checkNetworkState(activity);
        // Wi-Fi passes whenever it is connected, and mobile data also needs a networkGrade of at
        // least 3. So a connected mobile link at grade 2 gets the toast, and any other connection
        // type is always rejected.
        boolean isGoodNetwork = BrivatecApp.networkState == NetworkInfo.State.CONNECTED
                && (BrivatecApp.networkType == ConnectivityManager.TYPE_WIFI || (BrivatecApp.networkType == ConnectivityManager.TYPE_MOBILE && BrivatecApp.networkGrade >= 3));
        if (isGoodNetwork) {
            Intent intent = new Intent();
            intent.setClass(activity, ShakeActivity.class);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "网络不可用，请检查！", Toast.LENGTH_SHORT).show();
        }
    }

}
