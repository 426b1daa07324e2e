package com.brivatec.introduce;

import android.view.View;

/**
 * Forwards the tap to the activity's takePhoto.
 */
final class ScenicButtonClickListener implements View.OnClickListener {

    final MeGuideScenicListActivity activity;

    ScenicButtonClickListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.takePhoto();
    }
}
