/*
 * Reacts to a download tap on the scenic list. It records the tapped spot as the current city and
 * asks the worker handler, through command 66, for data tied to that spot.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;

final class DownloadListRequestListener implements ScenicDownloadListener {

    final MeGuideScenicListActivity activity;

    DownloadListRequestListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadClick(int position) {
        // Cleared before the request goes out, so the list is empty while command 66 is pending.
        OfflineDataLoader.voicerList.clear();
        // position must be a valid imageTasks index, or get throws.
        OfflineDataLoader.currentCity = String.valueOf(OfflineDataLoader.imageTasks.get(position).id);
        Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 66);
        // The id travels as text: spot id 12 becomes "12", the same value now held in currentCity.
        data.putString("Scenic_ID", OfflineDataLoader.currentCity);
        message.setData(data);
        message.sendToTarget();
    }
}
