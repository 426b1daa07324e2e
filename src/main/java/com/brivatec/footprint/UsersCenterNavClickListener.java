/*
 * Opens the users center screen when the view is clicked; the current activity stays open and no
 * result is requested.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.view.View;

import com.brivatec.users.MeGuideUsersCenterActivity;

final class UsersCenterNavClickListener implements View.OnClickListener {
    final MeGuideFootprintActivity activity;

    UsersCenterNavClickListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MeGuideUsersCenterActivity.class);
        activity.startActivity(intent);
    }
}
