/*
 * Once the media scanner finishes with a file, opens the photo share screen with that file's path
 * under the "path" extra. The content Uri returned by the scanner is not passed on.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.brivatec.media.MeGuidePhotoShareActivity;

final class PhotoShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final MeGuideFootprintActivity activity;

    PhotoShareScanListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.d(MeGuideFootprintActivity.TAG, "OnScanCompletedListener");
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.setClass(activity, MeGuidePhotoShareActivity.class);
        activity.startActivity(intent);
    }
}
