/*
 * Holds the button only to reach its context.
 */
package com.brivatec.introduce;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system location settings from the GPS setting button.
 */
final class GPSSettingClickListener implements View.OnClickListener {
    final MeGuideGPSSettingButton button;

    GPSSettingClickListener(MeGuideGPSSettingButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Required because button.context may not be an Activity, and starting an activity from
        // another context without NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        button.context.startActivity(intent);
    }
}
