/*
 * Switches the map between full size and split size each time it fires. It flips the activity's
 * mapExpanded flag, which PanelExpandClickListener also reads and clears, so both see the same
 * layout state.
 */
package com.brivatec.footprint;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivatec.meguide.R;

final class PanelToggleCallback implements TriggerCallback {
    final MeGuideFootprintActivity activity;

    PanelToggleCallback(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTrigger() {
        LinearLayout.LayoutParams params;
        // Expanding gives the map weight 1080 and sets the list and inner bar to 0, so the map
        // takes all the weighted space while the three weights still sum to 1080.
        if (!activity.mapExpanded) {
            params = (LinearLayout.LayoutParams) activity.mapLayout.getLayoutParams();
            params.weight = 1080.0f;
            activity.mapLayout.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) activity.bottomScrollView.getLayoutParams();
            params.weight = 0.0f;
            activity.bottomScrollView.setLayoutParams(params);
            RelativeLayout innerBar = (RelativeLayout) activity.findViewById(R.id.meguide_footprint_activity_inner_bar);
            params = (LinearLayout.LayoutParams) innerBar.getLayoutParams();
            params.weight = 0.0f;
            innerBar.setLayoutParams(params);
            activity.mapExpanded = true;
            // Returning here keeps the collapse branch below from undoing the expansion in the
            // same call.
            return;
        }
        // Collapsing restores the 310:760:10 split; e.g. the list gets 760/1080, about 70 percent
        // of the weighted space.
        params = (LinearLayout.LayoutParams) activity.mapLayout.getLayoutParams();
        params.weight = 310.0f;
        activity.mapLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) activity.bottomScrollView.getLayoutParams();
        params.weight = 760.0f;
        activity.bottomScrollView.setLayoutParams(params);
        RelativeLayout innerBar = (RelativeLayout) activity.findViewById(R.id.meguide_footprint_activity_inner_bar);
        params = (LinearLayout.LayoutParams) innerBar.getLayoutParams();
        params.weight = 10.0f;
        innerBar.setLayoutParams(params);
        activity.mapExpanded = false;
    }
}
