/*
 * Handles a click by doing nothing, so a view given this listener reacts to clicks with no effect.
 */
package com.brivatec.footprint;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final MeGuideFootprintActivity activity;

    NoOpClickListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
