/*
 * Opens the introduction screen for a tapped scenic list row.
 */
package com.brivatec.introduce;

import android.content.Intent;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.scenic_introduce.MeGuideScenicIntroduceActivity;

final class ScenicDetailOpenListener implements ScenicItemClickListener {

    final MeGuideScenicListActivity activity;

    ScenicDetailOpenListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        Intent intent = new Intent();
        // Stores the tapped scenic's numeric id as a string in the shared currentCity (id 42
        // becomes "42"). The same string is then passed as Scenic_ID.
        OfflineDataLoader.currentCity = String.valueOf(OfflineDataLoader.imageTasks.get(position).id);
        intent.putExtra("Scenic_ID", OfflineDataLoader.currentCity);
        intent.putExtra("Scenic_Name", OfflineDataLoader.imageTasks.get(position).title);
        intent.setClass(activity, MeGuideScenicIntroduceActivity.class);
        activity.startActivity(intent);
    }
}
