/*
 * Opens the home screen when the view is clicked, without finishing the current activity or asking
 * for a result.
 */
package com.brivatec.footprint;

import android.content.Intent;
import android.view.View;

import com.brivatec.meguide.HomeActivity;

final class HomeNavClickListener implements View.OnClickListener {
    final MeGuideFootprintActivity activity;

    HomeNavClickListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        activity.startActivity(intent);
    }
}
