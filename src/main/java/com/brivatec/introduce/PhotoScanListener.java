/*
 * Runs after the media scanner has indexed a photo. It refreshes the network state and opens the
 * photo share screen for that path, but only on Wi-Fi, or on mobile data with networkGrade 3 or
 * higher.
 */
package com.brivatec.introduce;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.brivatec.media.MeGuidePhotoShareActivity;
import com.brivatec.meguide.BrivatecApp;

final class PhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final MeGuideScenicListActivity activity;

    PhotoScanListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.d(MeGuideScenicListActivity.TAG, "OnScanCompletedListener");
        // Updates the static network fields of BrivatecApp, which the checks below read, so it
        // must run first.
        BrivatecApp.checkNetworkState(activity);
        if (BrivatecApp.networkState == NetworkInfo.State.CONNECTED) {
            // For example, a mobile connection with grade 2 fails this check, and no share screen
            // opens.
            if (BrivatecApp.networkType == ConnectivityManager.TYPE_WIFI || (BrivatecApp.networkType == ConnectivityManager.TYPE_MOBILE && BrivatecApp.networkGrade >= 3)) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.setClass(activity, MeGuidePhotoShareActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
