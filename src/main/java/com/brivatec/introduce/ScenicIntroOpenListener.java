/*
 * Opens the introduction screen when a scenic item's image is tapped.
 */
package com.brivatec.introduce;

import android.content.Intent;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.scenic_introduce.MeGuideScenicIntroduceActivity;

final class ScenicIntroOpenListener implements ScenicImageListener {

    final MeGuideScenicListActivity activity;

    ScenicIntroOpenListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageClick(int position) {
        Intent intent = new Intent();
        // Stores the id string in the shared currentCity before sending it, just as
        // ScenicDetailOpenListener does for row taps.
        OfflineDataLoader.currentCity = String.valueOf(OfflineDataLoader.imageTasks.get(position).id);
        intent.putExtra("Scenic_ID", OfflineDataLoader.currentCity);
        intent.putExtra("Scenic_Name", OfflineDataLoader.imageTasks.get(position).title);
        intent.setClass(activity, MeGuideScenicIntroduceActivity.class);
        activity.startActivity(intent);
    }
}
