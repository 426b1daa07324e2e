/*
 * Starts photo capture through the activity's takePhoto whenever the attached view is clicked.
 */
package com.brivatec.footprint;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final MeGuideFootprintActivity activity;

    ReloadClickListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.takePhoto();
    }
}
