/*
 * Acts as back for the footprint screen. With the map at its normal size it finishes the activity;
 * with the map enlarged it restores the split layout instead.
 */
package com.brivatec.footprint;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivatec.meguide.R;

final class PanelExpandClickListener implements View.OnClickListener {
    final MeGuideFootprintActivity activity;

    PanelExpandClickListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.mapExpanded) {
            activity.finish();
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.mapLayout.getLayoutParams();
        // The weights 310, 760 and 10 sum to 1080, so the map gets 310/1080, about 29 percent, of
        // the weighted space; PanelToggleCallback uses the same values.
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
