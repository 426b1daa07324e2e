/*
 * Holds the scenic list activity so a tap on any view reaches its takePhoto; the tapped view is
 * ignored.
 */
package com.brivatec.introduce;

import android.view.View;

/**
 * Forwards the tap to the activity's takePhoto.
 */
final class TakePhotoClickListener implements View.OnClickListener {

    final MeGuideScenicListActivity activity;

    TakePhotoClickListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.takePhoto();
    }
}
