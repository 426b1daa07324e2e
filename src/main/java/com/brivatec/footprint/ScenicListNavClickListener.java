/*
 * Opens the scenic list screen when the view is clicked; the current activity stays open and no
 * result is requested.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.view.View;

import com.brivatec.introduce.MeGuideScenicListActivity;

final class ScenicListNavClickListener implements View.OnClickListener {
    final MeGuideFootprintActivity activity;

    ScenicListNavClickListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MeGuideScenicListActivity.class);
        activity.startActivity(intent);
    }
}
